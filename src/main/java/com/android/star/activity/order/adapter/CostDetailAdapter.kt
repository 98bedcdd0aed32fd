/*
 * Renders each cost detail line as a title and an amount, styling the amount from the item's "YES"
 * flags.
 */
package com.android.star.activity.order.adapter

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.android.star.R
import com.android.star.model.order.CostBreakdownResponseModel
import com.android.star.utils.UiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CostDetailAdapter(layoutResId: Int, data: List<CostBreakdownResponseModel.AmountMap>) : BaseQuickAdapter<CostBreakdownResponseModel.AmountMap, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, map: CostBreakdownResponseModel.AmountMap?) {
        map?.run {
            helper?.setText(R.id.tv_title, title)
            var amountTv = helper?.getView<TextView>(R.id.tv_amount)
            var isRemark = map.last == "YES"
            // The line flagged by last shows its remark and gets an 18 sp black amount.
            if (isRemark) {
                helper?.getView<TextView>(R.id.tv_remark)?.visibility = View.VISIBLE
                amountTv?.textSize = 18F
                amountTv?.setTextColor(UiUtils.getColor(mContext, R.color.black))
            }
            // When isLine is "YES", the amount is drawn struck through.
            if (map.isLine == "YES") {
                amountTv?.paint?.run {
                    flags = Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
            helper?.setText(R.id.tv_title, title)
            // The amount text is replaced only when content is non-empty; otherwise the view keeps
            // the text it already had.
            if (map.content.isNotEmpty()) {
                amountTv?.text = map.content
            }
        }
    }
}
