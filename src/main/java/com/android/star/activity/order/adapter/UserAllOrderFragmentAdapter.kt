/*
 * Supplies the order-list pages of a pager, one page for each order status in the list passed in.
 */
package com.android.star.activity.order.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.fragment.order.OrderListFragment
import com.android.star.model.order.OrderStatusBean

import java.util.ArrayList

class UserAllOrderFragmentAdapter(private val activity: BaseActivity, private val orderStatusList: ArrayList<OrderStatusBean>, fm: FragmentManager)
    : FragmentPagerAdapter(fm) {

    /**
     * Each call builds a new OrderListFragment that carries the status at position i under the key
     * "orderStatusBean". FragmentPagerAdapter calls this only when no fragment exists yet for that
     * position.
     */
    override fun getItem(i: Int): Fragment {
        val bundle = Bundle()
        bundle.putParcelable("orderStatusBean", orderStatusList[i])
        val fragment = OrderListFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return orderStatusList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles are fixed by position rather than read from the status beans, and positions past
        // 3 get no title.
        return when (position) {
            0 -> activity.getString(R.string.all_order)
            1 -> activity.getString(R.string.wait_for_receiving)
            2 -> activity.getString(R.string.in_use)
            3 -> activity.getString(R.string.Has_been_returned)
            else -> null
        }

    }
}
