/*
 * Binds each renewal-period row's remaining days, reward and validity text, and colours all three
 * alike depending on whether the user holds that right.
 */
package com.android.star.activity.mine.adapter

import android.widget.TextView
import com.android.star.R
import com.android.star.model.mine.RenewPeriodCardMOdel
import com.android.star.utils.UiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class InterestsAdapter(layoutResId: Int, data:List<RenewPeriodCardMOdel.DataBean>) : BaseQuickAdapter<RenewPeriodCardMOdel.DataBean,BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder, item: RenewPeriodCardMOdel.DataBean) {
        val tv_start_remain = helper.getView<TextView>(R.id.tv_start_remain)
        val tv_start_reward = helper.getView<TextView>(R.id.tv_start_reward)
        val tv_start_validity = helper.getView<TextView>(R.id.tv_start_validity)

        // The three texts are always set, so recycled rows never keep stale values.
        tv_start_remain.text = item.remainDaysDesc
        tv_start_reward.text = item.rewardDesc
        tv_start_validity.text = item.validDaysDesc

        // Any value other than exactly "YES", null included, uses the dark gray colour. Both
        // branches set all three colours, so a recycled row never keeps the previous item's
        // colour.
        if (item.hasRight == "YES") {
            tv_start_remain.setTextColor(UiUtils.getColor(mContext, R.color.text_color_c6))
            tv_start_reward.setTextColor(UiUtils.getColor(mContext, R.color.text_color_c6))
            tv_start_validity.setTextColor(UiUtils.getColor(mContext, R.color.text_color_c6))
        } else {
            tv_start_remain.setTextColor(UiUtils.getColor(mContext, R.color.dark_gray))
            tv_start_reward.setTextColor(UiUtils.getColor(mContext, R.color.dark_gray))
            tv_start_validity.setTextColor(UiUtils.getColor(mContext, R.color.dark_gray))
        }
    }
}
