/*
 * Shows a chooser of product screening options: the injected list is reordered so options whose
 * subjectId matches the passed subjectId come first, then repeated 50 times into displayList,
 * which a private adapter turns into one ProductItemLayout per position inside ProductClassLayout.
 * displayList must be filled before the adapter is built, since the adapter fixes its count at
 * construction. After wiring it, loadData taps the layout's center with synthetic touch events.
 * The close icon and Back both finish through initLoadingDialog with an exit-only animation.
 */
package com.android.star.activity.product

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.model.product.ScreenIndexResponseModel
import com.android.star.widget.ProductClassLayout
import com.android.star.widget.ProductItemLayout
import kotlinx.android.synthetic.main.product_class_choose.*
import qiu.niorgai.StatusBarCompat

@Route(path = "/product/ProductClassChooseActivity")
class ProductClassChooseActivity(private val layoutResId: Int = R.layout.product_class_choose) : BaseActivity() {

    @JvmField var screenIndexList: ArrayList<ScreenIndexResponseModel>? = null  //相关的筛选选项
    @JvmField var subjectId: Int = 0         //subjectId = 0
    private var displayList: ArrayList<ScreenIndexResponseModel> = ArrayList()
    private var orderedList: ArrayList<ScreenIndexResponseModel> = ArrayList()

    override fun getLayoutId(): Int = layoutResId

    override fun initView(bundle: Bundle?) {
        iv_close.setOnClickListener(this)
        StatusBarCompat.translucentStatusBar(this)
    }

    override fun loadData() {
        displayList.clear()
        orderedList.clear()
        screenIndexList?.let {
            orderedList.addAll(it)
            //与 subjectId 相同的选项移到最前面
            for ((index, item) in it.withIndex()) {
                // Removing at index and inserting at 0 leaves later positions unchanged, so each
                // match moves to the front and later matches end up ahead of earlier ones.
                // Example: [A,B,C,D] with B and D matching gives [B,A,C,D], then [D,B,A,C].
                if (item.subjectId == subjectId && orderedList.isNotEmpty()) {
                    orderedList.removeAt(index)
                    orderedList.add(0,item)
                }
            }
            //数据重复填充 50 份
            for (i in 0 until 50) {
                // Example: 4 options give 200 displayed items.
                displayList.addAll(orderedList)
            }
        }

        val textView = TextView(this)
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        textView.layoutParams = layoutParams
        textView.text = "星洞"
        textView.setTextColor(Color.BLACK)

        product_class_layout.addHeaderView(textView)

        val adapter = RetailMeNotAdapter()
        product_class_layout.setAdapter(adapter)

        // Refresh the layout
        adapter.refresh()

        //在布局中心模拟一次点击（按下、抬起）
        product_class_layout.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, (product_class_layout.width / 2).toFloat(),(product_class_layout.height / 2).toFloat(),0))
        // Together with the ACTION_DOWN above, this forms one tap at the layout's center, in the
        // layout's own coordinates, x = width / 2. For example, width 1080 gives x 540.
        product_class_layout.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, (product_class_layout.width / 2).toFloat(),(product_class_layout.height / 2).toFloat(),0))
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.iv_close -> initLoadingDialog()
        }
    }

    override fun onBackPressed() {
        initLoadingDialog()
    }

    fun initLoadingDialog() {
        // The transition is set right after finish, with 0 meaning no enter animation for the
        // screen underneath and product_class_out for this one.
        finish()
        overridePendingTransition(0, R.anim.product_class_out)
    }

    /**
     * count is captured from displayList.size at construction; refresh notifies observers but does
     * not re-read it.
     */
    private inner class RetailMeNotAdapter(private val count: Int = displayList.size) : ProductClassLayout.Adapter() {
        override fun getItemCount(): Int = count

        fun refresh() {
            notifyDataSetChanged()
        }

        override fun getView(position: Int, parent: ViewGroup, width: Int, height: Int): View {
            val productItemLayout = ProductItemLayout(this@ProductClassChooseActivity)
            productItemLayout.bind(position, displayList[position], width, height)
            return productItemLayout
        }
    }

}
