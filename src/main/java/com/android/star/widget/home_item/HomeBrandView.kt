/*
 * Brand cell showing an image and two titles from the dataBean param, which is parsed with Gson
 * into DataBean. cellInited finds the child views and makes the cell the click listener of the
 * whole view. postBindView fills the children and gives four of them one listener that opens the
 * brand list route through ARouter.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.model.home.DataBean
import com.google.gson.Gson
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.util.ImageUtils

class HomeBrandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutId: Int = R.layout.home_item_brand_view
) : BaseHomeItemView(context, attrs, defStyleAttr, layoutId) {
    private var imageView: ImageView? = null
    private var firstTitleText: TextView? = null
    private var secondTitleText: TextView? = null
    private var containerLayout: FrameLayout? = null
    override fun postBindView(cell: BaseCell<*>?) {
        // A new Gson instance is built on every bind.
        val gson = Gson()
        // A null cell or missing dataBean turns into the string "null", which Gson parses to null,
        // so nothing below is bound.
        val data: DataBean? = gson.fromJson(
            cell?.optJsonObjectParam("dataBean").toString(), DataBeanTypeToken().type
        )
        if (data != null) {
            // The !! requires cellInited to have run first; the other views use safe calls and are
            // simply skipped when null.
            ImageUtils.doLoadImageUrl(imageView!!, data.image)
            firstTitleText?.text = data.firstTitle
            secondTitleText?.text = data.secondTitle
            // setOnClickListener replaces any earlier listener, so rebinding does not stack
            // handlers. The four listeners all open the same route, so a tap on any of these
            // children does the same thing.
            containerLayout?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    ARouter.getInstance()
                        .build("/product/BrandListActivity").navigation(context)
                }
            })
            imageView?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    ARouter.getInstance()
                        .build("/product/BrandListActivity").navigation(context)
                }
            })
            firstTitleText?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    ARouter.getInstance()
                        .build("/product/BrandListActivity").navigation(context)
                }
            })
            secondTitleText?.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    ARouter.getInstance()
                        .build("/product/BrandListActivity").navigation(context)
                }
            })
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        // The cell becomes the listener for taps outside the four children that postBindView
        // wires.
        setOnClickListener(cell as OnClickListener?)
        if (mView != null) {
            imageView = mView?.findViewById(R.id.img_content)
            firstTitleText = mView?.findViewById(2131297533)
            secondTitleText = mView?.findViewById(R.id.tv_content)
            // All lookups go through mView, which is this view, so a child missing from the layout
            // leaves its field null.
            containerLayout = mView?.findViewById(R.id.frYt_check_more)
        }
    }

    /**
     * Listeners and content stay in place after unbind until the next bind replaces them.
     */
    override fun postUnBindView(cell: BaseCell<*>?) {}
}
