/*
 * Compound layout that inflates home_item_layout into itself and fills its text and image from the
 * HomeItem styled attributes: index 1 for the text and index 0 for the drawable. Each constructor
 * obtains a TypedArray and hands it to initView, which recycles it, so the array must not be used
 * afterwards.
 */
package com.android.star.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.star.R

class HomeItem : LinearLayout {
    var textView: TextView? = null
        private set
    var imageView: ImageView? = null
        private set

    constructor(context: Context) : super(context) {
        // No AttributeSet is passed here, so only theme-level values for the styleable are read.
        val array = context.obtainStyledAttributes(R.styleable.HomeItem)
        initView(context, array)
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        val array = context.obtainStyledAttributes(set, R.styleable.HomeItem)
        initView(context, array)
    }

    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(context, set, defStyleAttr) {
        val array = context.obtainStyledAttributes(set, R.styleable.HomeItem, defStyleAttr, 0)
        initView(context, array)
    }

    fun initView(context: Context, typedArray: TypedArray) {
        View.inflate(context, R.layout.home_item_layout, this).apply {
            textView = this?.findViewById<TextView>(R.id.tv_home_item)
            imageView = this?.findViewById(R.id.img_home_item)
            textView!!.text = typedArray.getText(1)
            imageView!!.setImageDrawable(typedArray.getDrawable(0))
        }
        typedArray.recycle()
    }
}
