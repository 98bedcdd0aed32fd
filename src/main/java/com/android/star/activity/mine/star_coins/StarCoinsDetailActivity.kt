/*
 * Shows the star-coin detail screen as a swipeable pager of fragments from
 * StarCoinsFragmentAdapter, with a sliding tab strip bound to that pager.
 */
package com.android.star.activity.mine.star_coins

import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.android.star.R
import com.android.star.activity.mine.adapter.StarCoinsFragmentAdapter
import com.android.star.base.BaseActivity
import com.example.hd.startablayout.SlidingTabLayout

class StarCoinsDetailActivity(private val layoutRes: Int = R.layout.activity_star_coins_detail_layout): BaseActivity() {
    override fun getLayoutId(): Int = layoutRes

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun loadData() {
        // The adapter is set before setViewPager so the tab layout can build its tabs from the
        // adapter's pages.
        findViewById<ViewPager>(R.id.viewpager).adapter = StarCoinsFragmentAdapter(supportFragmentManager)
        findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(findViewById<ViewPager>(R.id.viewpager))
    }

    override fun onViewClick(id: Int) {

    }
}
