/*
 * Shows the user's total deposit and a tabbed pager of deposit details, all from one request.
 * loadData writes the formatted total into the header, installs a new MineCashPledgePagerAdapter
 * built from the response and links the sliding tabs to the pager. A reset event arriving through
 * EventBus runs loadData again and rebuilds every page, while the title button opens a dialog
 * explaining deposits.
 */
package com.android.star.activity.mine

import android.os.Bundle
import android.view.Gravity
import com.android.star.R
import com.android.star.activity.mine.adapter.MineCashPledgePagerAdapter
import com.android.star.base.BaseActivity
import com.android.star.model.deposit.UserDepositResetModel
import com.android.star.model.mine.UserTotalDepositResponseModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import kotlinx.android.synthetic.main.activity_mine_cash_pledge_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 名    称：MineCashPledgeActivity
 * 描    述：我的押金activity
 */
class MineCashPledgeActivity(private val layoutId: Int = R.layout.activity_mine_cash_pledge_layout) : BaseActivity() {

    /**
     * 获取布局id
     */
    override fun getLayoutId(): Int {
        return this.layoutId
    }


    /**
     * 界面数据逻辑
     */
    override fun loadData() {
        StarHttpMethod.getApiService()?.getUserTotalDepositList(SPCache.readValue("access_token", ""))
                ?.compose(RxUtils.newSmartRecyclerSchedulers(this))?.subscribe(object : BaseSmartSubscriber<UserTotalDepositResponseModel>() {
            override fun handleSuccess(t: UserTotalDepositResponseModel) {
                tv_use_able_cash_pledge.text = UiUtils.formatPrice(this@MineCashPledgeActivity, t.totalDeposit)
                // Each success makes a fresh adapter, so a reload replaces all the pages rather
                // than updating them.
                viewPager_cash_pledge.adapter = MineCashPledgePagerAdapter(this@MineCashPledgeActivity, t)
                // The tabs are linked only after the adapter is set, since the tab layout takes
                // its pages from the pager's adapter.
                slidingTabLayout_cash_pledge.setViewPager(viewPager_cash_pledge)
            }

            // A failure is ignored, so the total and the pages from any earlier load stay on
            // screen.
            override fun handleFailure(failMsg: String) {
            }
        })
    }

    /**
     * 初始化View
     */
    override fun initView(savedInstanceState: Bundle?) {
        img_btn_custom_title.setOnClickListener(this@MineCashPledgeActivity)
        // Up to three pages on each side of the current one are kept alive, so switching tabs does
        // not rebuild them.
        viewPager_cash_pledge.offscreenPageLimit = 3
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.img_btn_custom_title -> {
                DialogUtils.showNewCustomDialog(this@MineCashPledgeActivity, getString(R.string.deposit_explain), getString(R.string.deposit_explain_content), getString(R.string.ok), Gravity.START)
            }
        }
    }

    /**
     * 重置页面数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetViewData(userDepositResetModel: UserDepositResetModel) {
        // Events with isReset false are ignored.
        if (userDepositResetModel.isReset) {
            loadData()
        }
    }
}
