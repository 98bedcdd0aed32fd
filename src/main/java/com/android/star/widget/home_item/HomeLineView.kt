/*
 * Shows a Tangram cell whose content is wholly the home_line_view layout handed to
 * BaseHomeItemView. Binding and unbinding do nothing, and cellInited only calls the base
 * implementation.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import com.android.star.R
import com.tmall.wireless.tangram.structure.BaseCell

class HomeLineView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutId: Int = R.layout.home_line_view
) :
    BaseHomeItemView(context, attrs, defStyleAttr, layoutId) {


    override fun postBindView(cell: BaseCell<*>?) {

    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }
}
