/*
 * Loads the user's coupon rights with the "COUPON" type, caches the usable coupons in the
 * repository shared through UserDiscountCouponViewModel and shows the result in a tabbed pager.
 * Each success empties that cache before saving, then installs a new pager adapter and relinks the
 * tabs. A refresh event arriving through EventBus always reloads, and also closes the screen when
 * it asks to finish with type "1".
 */
package com.android.star.activity.mine

import android.os.Bundle
import com.android.star.R
import com.android.star.activity.mine.adapter.MineDiscountCouponPagerAdapter
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.UserDiscountCouponViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.RefreshUserDiscountModel
import com.android.star.model.mine.UserActivityRightsResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import kotlinx.android.synthetic.main.activity_mine_discount_coupon_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 名    称：MineDiscountCouponActivity
 * 描    述：我的优惠券activity
 */
class MineDiscountCouponActivity(private val layoutId: Int = R.layout.activity_mine_discount_coupon_layout) : BaseActivity() {

    /**
     * 获取布局id
     */
    override fun getLayoutId(): Int {
        return this.layoutId
    }


    override fun onViewClick(viewId: Int) {
    }


    override fun loadData() {
        StarHttpMethod.getApiService()?.getUserActivityRights(SPCache.readValue("access_token", ""), "COUPON")
                ?.compose(RxUtils.smartRecyclerSchedulers(this))?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<UserActivityRightsResponseModel>>() {
            override fun handleSuccess(t: NewBaseResponseModel<UserActivityRightsResponseModel>) {
                // The cache is emptied first, so a response without usable coupons leaves it empty
                // rather than holding the coupons from the last load.
                UserDiscountCouponViewModel.repository.clearUsableCoupons()
                t.data?.usableResult?.apply {
                    UserDiscountCouponViewModel.repository.saveUsableCoupons(this)
                }
                // If the response has no data, the adapter is set to null and the pager shows no
                // pages.
                viewPager_discount_coupon.adapter = t.data?.let { MineDiscountCouponPagerAdapter(this@MineDiscountCouponActivity, it) }
                slidingTabLayout_discount_coupon.setViewPager(viewPager_discount_coupon)
            }

            override fun handleFailure(failMsg: String) {
            }
        })


    }


    /**
     * 初始化View
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Up to three pages on each side of the current one are kept alive, so switching tabs does
        // not rebuild them.
        viewPager_discount_coupon.offscreenPageLimit = 3
    }

    /**
     * 刷新数据，需要时关闭当前界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reLoadData(refreshUserDiscountModel: RefreshUserDiscountModel) {

        // When finishing with type "1", the reload request is started and the screen is then
        // closed at once; every other event only reloads.
        if (refreshUserDiscountModel.isFinish && refreshUserDiscountModel.type.equals("1")) {
            loadData()
            finish()
        } else {
            loadData()
        }
    }
}
