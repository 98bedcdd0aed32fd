/*
 * Base ConstraintLayout for Tangram cells. The constructor inflates the given layout into this
 * view, subclasses look up their child views in cellInited and fill them in postBindView, and both
 * bind hooks do nothing here.
 */
package com.android.star.widget.home_item

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

import org.json.JSONException

/**
 * 基础的layoutView类，方便给Tangram用
 */
@SuppressLint("ViewConstructor")
open class BaseHomeItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, var layoutId: Int
) : ConstraintLayout(context, attrs, defStyleAttr),
    ITangramViewLifeCycle {

    /**
     * A root is passed to inflate, so this holds this view itself; subclasses check it is non-null
     * before looking up children.
     */
    internal var mView: View? = null

    private var cell: BaseCell<*>? = null

    init {
        // Runs during the base constructor, before any subclass field initializers, so layoutId
        // must already be a valid layout resource here.
        mView = inflate(context, layoutId, this)
    }

    @Throws(JSONException::class)
    override fun postBindView(cell: BaseCell<*>?) {}

    override fun postUnBindView(cell: BaseCell<*>?) {}

    /**
     * Keeps the cell; subclasses call this first and then find their child views.
     */
    override fun cellInited(cell: BaseCell<*>?) {
        this.cell = cell
    }
}
