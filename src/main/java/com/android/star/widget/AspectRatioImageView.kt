/*
 * Image view that sets its height from its measured width. A positive fixed height-to-width ratio
 * wins; otherwise the drawable's intrinsic proportions are used; without either, the normal
 * ImageView measurement runs.
 */
package com.android.star.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.android.star.R

class AspectRatioImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : AppCompatImageView(context, attrs, defStyleAttr) {
    internal var h2wRatio: Double = 0.toDouble()
    private var maxRatio: Double = 0.toDouble()

    fun setRatio(ratio: Double) {
        h2wRatio = ratio
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView)
        h2wRatio = array.getFloat(1, 0f).toDouble()
        maxRatio = array.getFloat(0, 20f).toDouble()
        array.recycle()
    }

    /**
     * Only the width from the spec is used, and the height spec is ignored in both custom
     * branches. Example: width 300 with ratio 0.5 gives 150. With no ratio and a 200x100 drawable,
     * 100*300/200 also gives 150, multiplying before the integer division.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (h2wRatio > 0) {
            setMeasuredDimension(width, (width * h2wRatio).toInt())
        } else if (drawable != null) {
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            if (intrinsicWidth > 0) {
                setMeasuredDimension(width, intrinsicHeight * width / intrinsicWidth)
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
