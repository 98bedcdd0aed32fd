/*
 * Shows a user's coupons in three swipeable pages of usable, used and expired entries. Each page
 * is a new RecyclerView whose UserDiscountCouponAdapter is filled from the matching list in the
 * rights model. instantiateItem builds and attaches a page and returns it as its own key,
 * destroyItem removes it, and getPageTitle labels each tab with that list's size. Pages keep no
 * state of their own, so a page rebuilt after being destroyed simply shows the same list again.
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
import com.android.star.model.mine.UserActivityRightsResponseModel

class MineDiscountCouponPagerAdapter(
    private val context: Context,
    private val rightsModel: UserActivityRightsResponseModel
) : PagerAdapter() {

    /**
     * Pages currently attached to the container, kept in step by instantiateItem and destroyItem.
     */
    private val pageViews = mutableListOf<View>()

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    /**
     * Matches the three branches below and in getPageTitle.
     */
    override fun getCount() = 3

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val baseRecyclerView = LayoutInflater.from(container.context)
            .inflate(R.layout.view_pager_item_custom_recycler_view_layout, container, false) as RecyclerView
        baseRecyclerView.layoutManager = LinearLayoutManager(container.context)
        // The adapter is created with null data and filled once the page's list is chosen.
        val userDiscountCouponAdapter = UserDiscountCouponAdapter(R.layout.item_discount_coupon_layout, null)
        userDiscountCouponAdapter.bindToRecyclerView(baseRecyclerView)

        // 根据不同position状态 展示相应数据
        when (position) {
            0 -> {
                // The list is passed as it is, so a null list in the model goes straight to
                // setNewData.
                userDiscountCouponAdapter.setNewData(rightsModel.usableResult)
            }
            1 -> {
                userDiscountCouponAdapter.setNewData(rightsModel.usedResult)
            }
            2 -> {
                userDiscountCouponAdapter.setNewData(rightsModel.timeoutResult)
            }
        }

        container.addView(baseRecyclerView)
        pageViews.add(baseRecyclerView)
        return baseRecyclerView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // the page view itself is the key object of this position
        container.removeView(`object` as View)
        pageViews.remove(`object`)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        var pageTitle: CharSequence? = null
        when (position) {
            0 -> {
                // The size is read through ?., so a null list passes null into the format string
                // rather than throwing at this point.
                pageTitle = context.getString(R.string.use_able_size, rightsModel.usableResult?.size)
            }
            1 -> {
                pageTitle = context.getString(R.string.used_size, rightsModel.usedResult?.size)
            }
            2 -> {
                pageTitle = context.getString(R.string.time_out_size, rightsModel.timeoutResult?.size)
            }
        }
        return pageTitle
    }


}
