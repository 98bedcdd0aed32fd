/*
 * An EditText that always shows a left icon, shows a right icon only while it holds text, and
 * sends taps on those icons to registered listeners. Each constructor reads the background color
 * and both icons from the StarEditTextView styleable and sizes the icons. It also installs a text
 * watcher that toggles the right icon and copies the text into inputText. onTouchEvent tests the
 * touch x against the icon bounds, and a miss falls through to AppCompatEditText.
 */
package com.android.star.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

import com.android.star.R

/**
 * 自定义EditText
 * 可设置左边drawable
 * 可设置左右监听
 */

class StarEditTextView : AppCompatEditText {

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs)
    }

    private var leftListener: DrawableLeftListener? = null
    private var rightListener: DrawableRightListener? = null
    private var rightActionDownListener: DrawableRightActionDownListener? = null

    /**
     * 输入框文本
     */
    var inputText: String? = null
        get() {
            // Falls back to the live text whenever the cached value is null or empty;
            // afterTextChanged keeps the cache equal to the text, so both normally agree.
            return if (TextUtils.isEmpty(field)) text!!.toString() else field
        }

    fun setDrawableLeftListener(listener: DrawableLeftListener) {
        this.leftListener = listener
    }

    fun setDrawableRightListener(listener: DrawableRightListener) {
        this.rightListener = listener
    }

    fun setDrawableRightActionDownListener(listener: DrawableRightActionDownListener) {
        this.rightActionDownListener = listener
    }

    private var drawableLeft = 0
    /**
     * Indices into compoundDrawables, whose order is left, top, right, bottom; DRAWABLE_LEFT reads
     * drawableLeft, which nothing here changes from 0.
     */
    internal val DRAWABLE_TOP = 1
    internal val DRAWABLE_RIGHT = 2
    internal val DRAWABLE_BOTTOM = 3
    internal val DRAWABLE_LEFT: Int
        get() = drawableLeft

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                if (rightActionDownListener != null) {
                    // The right icon is set only while text is non-empty, so with an empty field
                    // this is null and the touch goes to the superclass.
                    val dr = compoundDrawables[DRAWABLE_RIGHT]
                    // A hit is a view-local x that lies within the icon's width of this view's
                    // right edge.
                    if (dr != null && event.x >= width - dr.bounds.width()) {
                        rightActionDownListener?.onDrawableClick(this)
                        return true
                    }
                }
            MotionEvent.ACTION_UP -> {
                // Each return inside this inline run leaves onTouchEvent itself; the right icon is
                // tested before the left, and a release hitting neither reaches super.
                run {
                    if (rightListener != null) {
                        val dr = compoundDrawables[DRAWABLE_RIGHT]
                        if (dr != null && event.x >= width - dr.bounds.width()) {
                            rightListener?.onDrawableClick(this)
                            return true
                        }
                    }
                    if (leftListener != null) {
                        val dr = compoundDrawables[DRAWABLE_LEFT]
                        // The left hit test compares view-local x with the icon width alone, e.g.
                        // a 48-pixel icon accepts x from 0 to 48.
                        if (dr != null && event.x <= dr.bounds.width()) {
                            leftListener?.onDrawableClick(this)
                            return true
                        }
                    }
                }
            }
        }

        return super.onTouchEvent(event)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.StarEditTextView)
        //输入框底色（背景色）
        val inputColor = array.getColor(0, -0x1)
        setBackgroundColor(inputColor)
        //左边图标
        val leftDrawable = array.getDrawable(2)
        // setCompoundDrawables draws with each drawable's existing bounds, so they are set to the
        // minimum size here; these bounds also fix the touch areas.
        leftDrawable?.setBounds(
            0, 0,
            leftDrawable.minimumWidth, leftDrawable.minimumHeight
        )
        //右边图标
        val rightDrawable = array.getDrawable(1)
        rightDrawable?.setBounds(
            0, 0,
            rightDrawable.minimumWidth, rightDrawable.minimumHeight
        )
        // Starts with the left icon only; the watcher adds the right icon once text appears.
        setCompoundDrawables(leftDrawable, null, null, null)
        addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    setCompoundDrawables(leftDrawable, null, rightDrawable, null)
                } else {
                    setCompoundDrawables(leftDrawable, null, null, null)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                inputText = s.toString()

            }
        })

        // Recycled only after every value has been read, since a recycled TypedArray cannot be
        // used again.
        array.recycle()
    }

    /**
     * The three listener interfaces share one signature and differ only in which setter registers
     * them and which touch fires them; each setter replaces any earlier listener.
     */
    interface DrawableLeftListener {
        fun onDrawableClick(view: View)
    }

    interface DrawableRightListener {
        fun onDrawableClick(view: View)
    }

    interface DrawableRightActionDownListener {
        fun onDrawableClick(view: View)
    }

}
