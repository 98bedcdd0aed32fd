/*
 * Shows a tab strip whose tabs come from the cell's "items" JSON array, parsed into Item objects.
 * Tab selection goes to an OnTabSelectListener taken from the cell's serviceManager, and the cell
 * itself handles clicks on the whole view. cellInited must run before binding so that tabLayout is
 * found.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.android.star.R
import com.android.star.model.home.Item
import com.example.hd.startablayout.CommonTabLayout
import com.example.hd.startablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tmall.wireless.tangram.structure.BaseCell

class HomeVipTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    layoutResId: Int = R.layout.home_item_vip_title_view
) : BaseHomeItemView(context, attrs, defStyleAttr, layoutResId) {
    private var tabLayout: CommonTabLayout? = null
    override fun postBindView(cell: BaseCell<*>?) {
        cell?.run {
            // If parsing yields null, the existing tabs stay. The select listener below is still
            // set on every bind.
            Gson().fromJson<List<Item>?>(
                cell.optJsonArrayParam("items").toString(),
                object : TypeToken<List<Item?>?>() {}.type
            )?.let { tabLayout?.setTabData(ArrayList(it)) }
            tabLayout?.setOnTabSelectListener(serviceManager?.getService(OnTabSelectListener::class.java))
        }

    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        // The cell is registered as the click listener for this entire view, not just for the
        // tabs.
        setOnClickListener(cell as View.OnClickListener?)
        mView?.run {
            tabLayout = findViewById(R.id.home_vip_tab_layout)
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {}
}
