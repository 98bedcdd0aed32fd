package com.android.star.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * A pager that builds only the page shown: the pages beside it are not created in advance (a
 * ViewPager keeps at least one on each side), so a page's content is made when it is first
 * shown.
 */
class NoPreloadViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    init {
        // setOffscreenPageLimit raises anything below 1 to 1, so the limit is set on the field.
        ViewPager::class.java.getDeclaredField("mOffscreenPageLimit").run {
            isAccessible = true
            setInt(this@NoPreloadViewPager, 0)
        }
    }

    /** The page change callbacks of this pager. */
    interface OnPageChangeListener : ViewPager.OnPageChangeListener
}
