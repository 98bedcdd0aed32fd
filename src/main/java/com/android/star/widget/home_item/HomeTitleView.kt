/*
 * Displays a home section header. postBindView sets the title from the cell's "title" param and
 * shows the "showMore" label only when that param holds non-blank text. It relies on the views
 * that cellInited caches from mView.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.android.star.R
import com.tmall.wireless.tangram.structure.BaseCell

/**
 * 首页
 */
class HomeTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutId: Int = R.layout.home_item_title_view
) : BaseHomeItemView(context, attrs, defStyleAttr, layoutId) {

    private var titleView: TextView? = null

    private var showMoreView: TextView? = null

    override fun postBindView(cell: BaseCell<*>?) {
        if (cell == null) {
            return
        }
        titleView?.let {
            it.text = cell.optStringParam("title")
        }

        showMoreView?.let {
            // isNullOrBlank is true for a missing value and for whitespace only, such as "  ", and
            // either one hides the label. The text is still assigned below even when the label is
            // hidden.
            it.visibility = if (cell.optStringParam("showMore").isNullOrBlank()) {
                GONE
            } else {
                VISIBLE
            }
        }

        showMoreView?.let {
            it.text = cell.optStringParam("showMore")
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        mView?.let {
            titleView = it.findViewById(R.id.tv_title)
            showMoreView = it.findViewById(R.id.tv_show_more)
        }
    }
}
