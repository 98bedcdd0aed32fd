package com.android.star.widget.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span centred on the text line instead of sitting on the baseline, e.g. the star icons
 * that stand in for the spaces of a rating text.
 */
class CenterAlignImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val drawable = drawable
        val fontMetrics = paint.fontMetricsInt
        // The middle of the text line, between its ascent and descent, relative to the baseline y.
        val transY = (y + fontMetrics.descent + y + fontMetrics.ascent) / 2 - drawable.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
