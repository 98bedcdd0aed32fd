package com.android.star.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

/**
 * 分类切换列表：A vertical list whose top item is shown expanded and the others collapsed. While the
 * list scrolls, the item below the top one grows from the collapsed to the expanded height, so the
 * next category opens up as the current one leaves the screen.
 *
 * Items that implement [OnScrollChangedListener] are told on every scroll which item is at the top
 * and how far it has scrolled away (0..1).
 */
class ProductClassLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ScrollView(context, attrs) {

    private val headerContainer = RelativeLayout(context)
    private val itemContainer = LinearLayout(context)
    private var adapter: Adapter? = null

    /** Height of the top (open) item: two fifths of this layout's height. */
    private var expandedHeight: Int = 0
    /** Height of every other item: a sixth of this layout's height. */
    private var collapsedHeight: Int = 0

    init {
        isVerticalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        itemContainer.orientation = LinearLayout.VERTICAL
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(headerContainer, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0))
        content.addView(itemContainer, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** The header scrolls away above the first item; it keeps the layout params it was given. */
    fun addHeaderView(view: View) {
        headerContainer.addView(view)
    }

    fun setAdapter(adapter: Adapter) {
        this.adapter?.layout = null
        this.adapter = adapter
        adapter.layout = this
        populate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (h != oldh && h > 0) {
            expandedHeight = h * 2 / 5
            collapsedHeight = h / 6
            headerContainer.layoutParams.height = collapsedHeight
            // Room below the last item, so that it too can scroll up to the top and open.
            itemContainer.setPadding(0, 0, 0, h - expandedHeight)
            post { populate() }
        }
    }

    /** Builds the item views again from the adapter; nothing is built until the size is known. */
    private fun populate() {
        itemContainer.removeAllViews()
        val adapter = adapter ?: return
        if (expandedHeight <= 0) {
            return
        }
        for (position in 0 until adapter.getItemCount()) {
            itemContainer.addView(adapter.getView(position, itemContainer, expandedHeight, collapsedHeight))
        }
        scrollTo(0, 0)
        dispatchItemScroll(0)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        dispatchItemScroll(t)
    }

    /**
     * While the header is scrolling away the first item stays open (position -1, progress 1).
     * After that, every expandedHeight of scrolling moves the top position on by one.
     */
    private fun dispatchItemScroll(scrollY: Int) {
        if (expandedHeight <= 0) {
            return
        }
        val itemsScroll = scrollY - collapsedHeight
        val position: Int
        val progress: Float
        if (itemsScroll < 0) {
            position = -1
            progress = 1f
        } else {
            position = itemsScroll / expandedHeight
            progress = (itemsScroll % expandedHeight).toFloat() / expandedHeight
        }
        for (index in 0 until itemContainer.childCount) {
            (itemContainer.getChildAt(index) as? OnScrollChangedListener)?.onScrollChanged(position, progress)
        }
    }

    /** Told which item is at the top ([position]) and how far it has scrolled away ([progress], 0..1). */
    interface OnScrollChangedListener {
        fun onScrollChanged(position: Int, progress: Float)
    }

    /** Supplies the item views. */
    abstract class Adapter {
        internal var layout: ProductClassLayout? = null

        abstract fun getItemCount(): Int

        /**
         * The view of the item at [position]; [expandedHeight] is its height when open and
         * [collapsedHeight] when closed.
         */
        abstract fun getView(position: Int, parent: ViewGroup, expandedHeight: Int, collapsedHeight: Int): View

        fun notifyDataSetChanged() {
            layout?.populate()
        }
    }
}
