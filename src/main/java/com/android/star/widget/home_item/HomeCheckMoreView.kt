/*
 * Shows a Tangram cell with a title and a "check more" frame. cellInited looks up both views, and
 * postBindView then sets the title from the cell's "title" string param.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.android.star.R
import com.tmall.wireless.tangram.structure.BaseCell

class HomeCheckMoreView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutId: Int = R.layout.home_item_check_more_view
) :
    BaseHomeItemView(context, attrs, defStyleAttr, layoutId) {

    private var frameCheckMore: FrameLayout? = null//查看更多
    private var titleView: TextView? = null//标题

    override fun postBindView(cell: BaseCell<*>?) {
        // A null cell returns early and leaves the previous title shown.
        cell ?: return
        titleView?.text = cell.optStringParam("title")

    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        mView?.let {
            frameCheckMore = it.findViewById(R.id.frYt_check_more)
            titleView = it.findViewById(R.id.tv_title)
        }
    }

    // Unbinding does nothing.
    override fun postUnBindView(cell: BaseCell<*>?) {

    }

}
