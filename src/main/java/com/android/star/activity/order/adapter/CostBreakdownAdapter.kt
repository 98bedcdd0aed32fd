/*
 * Renders each cost line as a title and an amount, and formats the amount differently when the
 * line's isRed flag is "YES".
 */
package com.android.star.activity.order.adapter

import android.widget.TextView

import com.android.star.R
import com.android.star.model.order.CostBreakdownResponseModel
import com.android.star.utils.UiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CostBreakdownAdapter(layoutResId: Int, data: List<CostBreakdownResponseModel.AmountMap>) : BaseQuickAdapter<CostBreakdownResponseModel.AmountMap, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, map: CostBreakdownResponseModel.AmountMap?) {
        map?.run {
            helper?.setText(R.id.tv_title, title)
            var priceTv = helper?.getView<TextView>(R.id.tv_amount)
            priceTv?.run {
                // Flagged lines put the coupon name, if any, before the sale-price format. price
                // is shown as is when it is a String and formatted by UiUtils when it is a Double;
                // any other type makes the cast throw.
                text = if (isRed == "YES") {
                    "${if (couponName.isNullOrEmpty()) "" else map.couponName}${mContext.getString(R.string.on_sale_price, if (map.price is String) map.price else UiUtils.formatPrice(mContext, map.price as Double))}"
                } else {
                    mContext.getString(R.string.double_price, if (map.price is String) map.price else UiUtils.formatPrice(mContext, map.price as Double))
                }
            }
            priceTv?.isSelected = isRed == "YES"
        }
    }
}
