/*
 * Makes a TextView whose compound drawables can be given a fixed width and height from XML and can
 * be moved to the edge of the text instead of being centred. The sizes and the centring flag are
 * read once, at construction. Each onSizeChanged then takes the current left, top, right and
 * bottom drawables, gives each one new bounds through setDrawableBounds, and puts them back with
 * setCompoundDrawables so those bounds are used.
 */
package com.android.star.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.android.star.R

class TextViewDrawable : AppCompatTextView {
    /**
     * Pixel sizes for each side; zero means use the drawable's intrinsic size, and the
     * one-argument constructor leaves every size at zero.
     */
    private var leftWidth = 0
    private var topWidth = 0
    private var rightWidth = 0
    private var bottomWidth = 0
    private var leftHeight = 0
    private var topHeight = 0
    private var rightHeight = 0
    private var bottomHeight = 0
    private var viewWidth = 0
    private var viewHeight = 0
    private var centered = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { readAttributes(context, attrs) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { readAttributes(context, attrs) }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.TextViewDrawable)
        //读取xml中定义的尺寸
        leftWidth = array.getDimensionPixelSize(3, 0)
        topWidth = array.getDimensionPixelSize(7, 0)
        rightWidth = array.getDimensionPixelSize(5, 0)
        bottomWidth = array.getDimensionPixelSize(1, 0)
        leftHeight = array.getDimensionPixelSize(2, 0)
        topHeight = array.getDimensionPixelSize(6, 0)
        rightHeight = array.getDimensionPixelSize(4, 0)
        bottomHeight = array.getDimensionPixelSize(0, 0)
        //是否居中对其
        centered = array.getBoolean(8, true)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //赋值
        this.viewWidth = w
        this.viewHeight = h

        // compoundDrawables is ordered left, top, right, bottom, the same order as the index
        // passed to setDrawableBounds.
        val drawbles = compoundDrawables
        //左
        val leftDrawable = drawbles[0]
        //顶
        val topDrawable = drawbles[1]
        //右
        val rightDrawable = drawbles[2]
        //底
        val bottomDrawable = drawbles[3]

        if (leftDrawable != null)
            setDrawableBounds(leftDrawable, 0, leftWidth, leftHeight)

        if (topDrawable != null)
            setDrawableBounds(topDrawable, 1, topWidth, topHeight)

        if (rightDrawable != null)
            setDrawableBounds(rightDrawable, 2, rightWidth, rightHeight)

        if (bottomDrawable != null)
            setDrawableBounds(bottomDrawable, 3, bottomWidth, bottomHeight)

        // setCompoundDrawables keeps the bounds set above, unlike the WithIntrinsicBounds variant,
        // and it runs on every size change so the offsets follow the new viewWidth and lineCount.
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable)
    }

    private fun setDrawableBounds(drawable: Drawable, index: Int, width: Int, height: Int) {
        var tempWidth = width
        var tempHeight = height
        //如果xml中定义的drawable宽高没有设置 直接取原图
        if (tempWidth == 0)
            tempWidth = drawable.intrinsicWidth

        if (tempHeight == 0)
            tempHeight = drawable.intrinsicHeight

        var left = 0
        var top = 0
        var right = tempWidth
        var bottom = tempHeight

        //顶 底
        if (index == 1 || index == 3) {
            //不居中时 水平方向偏移到左边
            left = if (centered) 0 else -viewWidth / 2 + tempWidth / 2
            right = left + tempWidth
            top = 0
            bottom = top + tempHeight
        }
        //左 右
        else if (index == 0 || index == 2) {
            //不居中时 竖直方向偏移到第一行
            top = if (centered) 0 else -lineCount * lineHeight / 2 + lineHeight / 2
            bottom = top + tempHeight
        }
        drawable.setBounds(left, top, right, bottom)
    }

}
