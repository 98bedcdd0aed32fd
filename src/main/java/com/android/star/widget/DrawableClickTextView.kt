/*
 * Text view that reports a touch-down on its right compound drawable to a listener instead of
 * treating it as a normal click, and sends clicks through VdsAgent before the usual handling.
 */
package com.android.star.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.growingio.android.sdk.agent.VdsAgent

class DrawableClickTextView : AppCompatTextView {
    private var drawableRightClick: DrawableRightClickListener? = null

    fun setDrawableRightClick(listener: DrawableRightClickListener?) {
        drawableRightClick = listener
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun performClick(): Boolean {
        VdsAgent.clickOn(this)
        return super.performClick()
    }

    interface DrawableRightClickListener {
        fun onRightClick(view: View)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With a listener set, the decision is made on the down event alone. A hit on the drawable
        // consumes it. Any other down calls performClick at once and returns false, so the rest of
        // that gesture is not delivered here. Example: width 300, paddingRight 10 and a drawable
        // 24 wide mean x above 266 hits.
        if (event.action == MotionEvent.ACTION_DOWN && drawableRightClick != null) {
            val drawables = compoundDrawables
            val drawableRight = drawables[2]
            // 计算图片右边的x位置（因为图片是离右边比较近的，所以只要计算右边的位置）
            if (drawableRight != null && event.x > this.width - this.paddingRight - drawableRight.intrinsicWidth) {
                drawableRightClick!!.onRightClick(this)
                return true
            } else {
                performClick()
                return false
            }
        } else {
            return super.onTouchEvent(event)
        }
    }
}
