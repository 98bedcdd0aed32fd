/*
 * Pages a fixed list of fragments, in list order, through a fragment pager.
 */
package com.android.star.fragment.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CustomViewpagerAdapter(fragmentManager: FragmentManager, fragments: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {
    private val fragments: List<Fragment> = fragments

    /**
     * A position outside the list's range throws.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
