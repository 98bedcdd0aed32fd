/*
 * Builds the swipeable tabs of the enjoyment-order screen, one OrderListFragment per entry in
 * orderStatusList. Each fragment receives its status bean as a Parcelable argument. Tab titles
 * come from fixed string resources chosen by position, so the list must be ordered to match them.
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

/**
 * 描述：享用 订单 全部 待预约 待领取 使用中 已归还  Adapter
 * ================================================================
 */
class UserEnjoyAllOrderFragmentAdapter(private val context: BaseActivity, private val  orderStatusList: ArrayList<OrderStatusBean> , fm: FragmentManager) : FragmentPagerAdapter(fm)  {

    /**
     * Makes a new OrderListFragment with the status bean at this position stored under the key
     * "orderStatusBean"; the fragment reads its filter from that argument.
     */
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putParcelable("orderStatusBean",orderStatusList[position])
        val fragment = OrderListFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return orderStatusList.size
    }

    /**
     * Titles depend only on position, not on the bean. Positions 0 to 4 get the all, appointed,
     * waiting, in-use and returned labels. Any later position returns null.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        var title: CharSequence? = null
        when (position) {
            0 -> title = context.getString(R.string.all_order)
            1 -> title = context.getString(R.string.appointed)
            2 -> title = context.getString(R.string.wait_for_receiving)
            3 -> title = context.getString(R.string.in_use)
            4 -> title = context.getString(R.string.Has_been_returned)
        }
        return title
    }
}
