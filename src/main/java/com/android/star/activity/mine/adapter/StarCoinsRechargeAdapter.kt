/*
 * Binds one RechargeBean to a list row, and BaseQuickAdapter calls convert for each item it shows.
 * The category picks the type icon and the sign before the amount. The pay channel picks the
 * channel icon, the creation time is formatted as a date, and the status picks the status text.
 */
package com.android.star.activity.mine.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.annotation.Nullable

import com.android.star.R
import com.android.star.model.star_coins.RechargeBean
import com.android.star.utils.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StarCoinsRechargeAdapter(@LayoutRes layoutResId: Int, @Nullable data: MutableList<RechargeBean>?) : BaseQuickAdapter<RechargeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: RechargeBean) {
        // A null holder skips binding, so that row keeps whatever it showed before.
        helper?.let {
            //设置 充值和提现类型
            val tvCoinsType = it.getView<ImageView>(R.id.tv_coins_type)
            val tvPayType = it.getView<ImageView>(R.id.tv_pay_type)
            // Only the exact category "RECHARGE" gets a plus sign, and any other value, including
            // null, shows a minus sign: a sum of 50 displays as "-50".
            if (TextUtils.equals(item.category, "RECHARGE")) {
                tvCoinsType.setImageResource(R.drawable.coins_type1)
                it.setText(R.id.tv_commodity_purchase_price, "+" + item.sum)

            } else {
                tvCoinsType.setImageResource(R.drawable.coins_type2)
                it.setText(R.id.tv_commodity_purchase_price, "-" + item.sum)
            }
            //设置 支付渠道
            if (TextUtils.equals(item.userPayChannel, "ALIPAY")) {
                tvPayType.setImageResource(R.drawable.pay_type2)
            } else {
                tvPayType.setImageResource(R.drawable.pay_type1)
            }

            //设置时间
            it.setText(R.id.tv_date, DateUtils.formatDate(item.createDatetime, "yyyy-MM-dd"))
            //设置状态
            if (TextUtils.equals(item.status, "NO")) {
                it.setText(R.id.tv_pay_status, "进行中")
            } else {
                it.setText(R.id.tv_pay_status, "已完成")
            }


        }
    }
}
