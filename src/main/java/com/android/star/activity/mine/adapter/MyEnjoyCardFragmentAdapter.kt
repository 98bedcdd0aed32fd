/*
 * Builds one MineCardBagFra page per string in the list and passes that string as the "index"
 * argument. Only positions 0 and 1 get titles.
 */
package com.android.star.activity.mine.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.android.star.fragment.mine.MineCardBagFra

/**
 *
 *畅享卡包的分类适配器
 */
class MyEnjoyCardFragmentAdapter(list: ArrayList<String>, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    private val indexes = list
    override fun getItem(i: Int): Fragment {
        val title = indexes[i]
        val bundle = Bundle()
        bundle.putString("index", title)
        // A new fragment is created on each call. The bundle is its only input.
        val fra = MineCardBagFra()
        fra.arguments = bundle
        return fra
    }

    override fun getCount(): Int {
        return indexes.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "星卡"
            1 -> "畅享卡"
            else -> null
        }
    }
}
