/*
 * Text view that, while disabled, draws a thin diagonal line over the text from its top-right to
 * its bottom-left corner in the product_tag_un_enable color.
 */
package com.android.star.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import com.android.star.R
import com.android.star.utils.UiUtils

class LineTextView : TextView {
    constructor(context: Context) : super(context){
        initPaint(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initPaint(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initPaint(context)
    }

    /**
     * This initializer runs before any constructor body, so initPaint always finds the paint
     * ready.
     */
    var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun initPaint(context: Context) {
        paint.apply {
            color = UiUtils.instance.getColor(context, R.color.product_tag_un_enable)
            strokeWidth = 1f
        }
    }

    /**
     * The line is drawn after super so it appears over the text.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if(!isEnabled){
            canvas?.drawLine(measuredWidth.toFloat(),0f,0f,measuredHeight.toFloat(),paint)
        }
    }
}
