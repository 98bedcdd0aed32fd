package com.android.star.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A pager that builds only the page shown: the pages beside it are not created in advance (a
 * ViewPager keeps one on each side; here it holds a blank in their place), so a page's content is
 * made when it is first shown.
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
        // The page selected replaces its blank: the pager asks again for the pages it holds.
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter?.let { ShownPagesOnly(it) })
    }

    /** Hands on to the given adapter, but for the current page only; any other page is a blank. */
    private inner class ShownPagesOnly(private val pages: PagerAdapter) : PagerAdapter() {
        private val blank = Any()

        override fun getCount() = pages.count

        override fun startUpdate(container: ViewGroup) = pages.startUpdate(container)

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            if (position == currentItem) pages.instantiateItem(container, position) else blank

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            if (item !== blank) pages.destroyItem(container, position, item)
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            if (item !== blank) pages.setPrimaryItem(container, position, item)
        }

        override fun finishUpdate(container: ViewGroup) = pages.finishUpdate(container)

        override fun isViewFromObject(view: View, item: Any) = item !== blank && pages.isViewFromObject(view, item)

        override fun getItemPosition(item: Any) = if (item === blank) POSITION_NONE else pages.getItemPosition(item)
    }

    /** The page change callbacks of this pager. */
    interface OnPageChangeListener : ViewPager.OnPageChangeListener
}
