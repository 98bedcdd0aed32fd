/*
 * Shows a user's deposits in three swipeable pages of frozen, refunding and refunded entries. Each
 * page is a freshly inflated RecyclerView driven by a UserCashPledgeAdapter. instantiateItem
 * builds a page and picks its list by position, destroyItem takes the page down again, and
 * getPageTitle labels each tab with the size of the same list. Before a list is first shown, each
 * entry gets a FREEZE sub-item made from its own fields. builtPositions remembers which pages have
 * had this done, so rebuilding a page does not add the sub-item again.
 */
package com.android.star.activity.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.android.star.R
import com.android.star.model.mine.FREEZE
import com.android.star.model.mine.UserTotalDepositResponseModel

class MineCashPledgePagerAdapter(
    private val context: Context,
    private val depositModel: UserTotalDepositResponseModel
) : PagerAdapter() {

    /**
     * Pages currently attached to the container. They are added in instantiateItem and removed in
     * destroyItem.
     */
    private val pageViews = mutableListOf<View>()

    /**
     * Positions whose entries already carry their sub-item. The model lists are shared across
     * rebuilds, so this guard is what keeps them from growing.
     */
    private val builtPositions = mutableSetOf<Int>()

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    /**
     * Must stay in step with the three branches in instantiateItem and getPageTitle.
     */
    override fun getCount() = 3

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val baseRecyclerView = LayoutInflater.from(container.context)
            .inflate(R.layout.view_pager_item_custom_recycler_view_layout, container, false) as RecyclerView
        baseRecyclerView.layoutManager = LinearLayoutManager(container.context)
        val userCashPledgeAdapter = UserCashPledgeAdapter(null)
        userCashPledgeAdapter.bindToRecyclerView(baseRecyclerView)

        // 根据不同position状态 展示相应数据
        when (position) {
            0 -> {
                // add returns true only the first time. For example, if page 0 is built, destroyed
                // after being swiped far away, and then built again, sub-items are added only on
                // the first build.
                if (builtPositions.add(position)) depositModel.FREEZE.forEach {
                    it.addSubItem(FREEZE(it.depositAmount, it.rentStartDatetime, it.thumbnail, it.purchaseStatus, it.commodityName,1,1))
                }
                userCashPledgeAdapter.setNewData(depositModel.FREEZE)
            }
            1 -> {
                if (builtPositions.add(position)) depositModel.REFUND.forEach {
                    it.addSubItem(FREEZE(it.depositAmount, it.rentStartDatetime, it.thumbnail, it.purchaseStatus, it.commodityName,1,1))
                }
                userCashPledgeAdapter.setNewData(depositModel.REFUND)
            }
            2 -> {
                if (builtPositions.add(position)) depositModel.REFUNDED.forEach {
                    it.addSubItem(FREEZE(it.depositAmount, it.rentStartDatetime, it.thumbnail, it.purchaseStatus, it.commodityName,1,1))
                }
                userCashPledgeAdapter.setNewData(depositModel.REFUNDED)
            }
        }

        // The returned view is also the key object, which isViewFromObject compares by identity.
        container.addView(baseRecyclerView)
        pageViews.add(baseRecyclerView)
        return baseRecyclerView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // the page view itself is the key object of this position
        container.removeView(`object` as View)
        pageViews.remove(`object`)
    }

    /**
     * Positions outside 0..2 yield a null title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        var pageTitle: CharSequence? = null
        when (position) {
            0 -> {
                pageTitle = context.getString(R.string.Frozen_size, depositModel.FREEZE.size)
            }
            1 -> {
                pageTitle = context.getString(R.string.Refunding_size, depositModel.REFUND.size)
            }
            2 -> {
                pageTitle = context.getString(R.string.refunded_size, depositModel.REFUNDED.size)
            }
        }
        return pageTitle
    }


}
