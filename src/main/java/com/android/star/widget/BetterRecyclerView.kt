/*
 * RecyclerView that intercepts a move only once the tracked pointer has travelled past the touch
 * slop along an axis its layout manager can scroll, so gestures mostly along a non-scrollable axis
 * stay with child views. Down events record the pointer id and start point, and move events
 * compare against them.
 */
package com.android.star.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

class BetterRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr) {

    private var downX: Int = 0
    private var downY: Int = 0
    private var activePointerId: Int = 0
    private var touchSlop: Int = 0

    companion object {

    }

    init {
        activePointerId = MotionEvent.INVALID_POINTER_ID
        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
    }


    /**
     * Mirrors the slop choice into touchSlop; a constant other than the default or paging one
     * leaves the previous value.
     */
    override fun setScrollingTouchSlop(slopConstant: Int) {
        super.setScrollingTouchSlop(slopConstant)
        val vc = ViewConfiguration.get(context)
        when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> touchSlop = vc.scaledTouchSlop
            TOUCH_SLOP_PAGING -> touchSlop = vc.scaledPagingTouchSlop
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val action = e.actionMasked
        val actionIndex = e.actionIndex

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = e.getPointerId(0)
                downX = (e.x + 0.5f).toInt()
                downY = (e.y + 0.5f).toInt()
                return super.onInterceptTouchEvent(e)
            }
            // A new pointer takes over tracking, so later moves are measured from where it went
            // down.
            MotionEvent.ACTION_POINTER_DOWN -> {
                activePointerId = e.getPointerId(actionIndex)
                downX = (e.getX(actionIndex) + 0.5f).toInt()
                downY = (e.getY(actionIndex) + 0.5f).toInt()
                return super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(activePointerId)
                // The tracked pointer is missing from this event, so the move is not intercepted.
                if (index < 0) {
                    return false
                }
                val x = (e.getX(index) + 0.5f).toInt()
                val y = (e.getY(index) + 0.5f).toInt()
                var startScroll = scrollState != SCROLL_STATE_DRAGGING
                if (startScroll) {
                    val dx = x - downX
                    val dy = y - downY
                    val canScrollHorizontal = layoutManager!!.canScrollHorizontally()
                    val canScrollVertical = layoutManager!!.canScrollVertically()
                    // A drag on a scrollable axis must exceed the slop and either dominate the
                    // other axis, or the other axis must also be scrollable. Example:
                    // horizontal-only list, slop 8, dx 5, dy 20: dx is under the slop and vertical
                    // is not scrollable, so the move stays with the child. With dx 20 and dy 5 the
                    // check passes and super decides.
                    startScroll = startScroll and (canScrollHorizontal && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertical) || canScrollVertical && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontal))
                    return startScroll && super.onInterceptTouchEvent(e)
                }
            }

            else -> {
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
