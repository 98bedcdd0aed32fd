/*
 * Builds a two-page pager: page 0 shows the recharge fragment, titled "recharge/withdrawal
 * record", and page 1 shows the use fragment, titled "consumption record".
 */
package com.android.star.activity.mine.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.android.star.fragment.star_coins.StarCoinsRechargeFragment
import com.android.star.fragment.star_coins.StarCoinsUseFragment

class StarCoinsFragmentAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Any position other than 0 gets the use fragment, and getCount limits the pager to
            // positions 0 and 1.
            0 -> StarCoinsRechargeFragment.newInstance()
            else -> StarCoinsUseFragment.newInstance()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "充值/提现记录"
            1 -> "消费记录"
            else -> ""
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
