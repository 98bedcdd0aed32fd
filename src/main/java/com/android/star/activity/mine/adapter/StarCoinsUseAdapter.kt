/*
 * Binds one ConsumeBean to a spending-history row and reads nearly every value from its
 * purchaseResponse. The card type picks a bundled drawable, and any unmatched type loads the
 * commodity thumbnail through ImageLoader. The record type decides whether the date text shows a
 * rent price with a start time and an optional end time, or only a purchase time. Brand, name,
 * size and the coin deduction are set last on every row.
 */
package com.android.star.activity.mine.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.Nullable

import com.android.star.R
import com.android.star.model.star_coins.ConsumeBean
import com.android.star.utils.DateUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StarCoinsUseAdapter(@LayoutRes layoutResId: Int, @Nullable data: MutableList<ConsumeBean>?) : BaseQuickAdapter<ConsumeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: ConsumeBean) {
        helper?.let {
            //设置商品大图
            val imgCommodityImage = it.getView<ImageView>(R.id.img_commodity_image)
            // The width is set to an integer fifth of UiUtils.getWidth(): 1080 gives 216. The
            // existing layoutParams object is changed in place, not replaced.
            imgCommodityImage.layoutParams.width=UiUtils.getWidth()/5
            // Each branch compares the same cardType string, so the first match wins, and null
            // matches none of them.
            if (TextUtils.equals(item.purchaseResponse.cardType, "UNLIMITED")) {
                imgCommodityImage.setImageResource(R.drawable.enjoy_card_use)

            } else if (TextUtils.equals(item.purchaseResponse.cardType, "TWO_STAR")) {
                imgCommodityImage.setImageResource(R.drawable.star_two)

            } else if (TextUtils.equals(item.purchaseResponse.cardType, "FOUR_STAR")) {
                imgCommodityImage.setImageResource(R.drawable.star_four)

            } else if (TextUtils.equals(item.purchaseResponse.cardType, "SIX_STAR")) {
                imgCommodityImage.setImageResource(R.drawable.star_six)

            } else if (TextUtils.equals(item.purchaseResponse.cardType, "NINE_STAR")) {
                imgCommodityImage.setImageResource(R.drawable.star_six)

            } else {
                // Only card types outside the five listed strings, including null, reach the
                // network image load.
                ImageLoader.loadImage(mContext, item.purchaseResponse.commodityThumbnail, imgCommodityImage)

            }

            val tvMonth = it.getView<TextView>(R.id.tv_date)
            // Only these two type values show the rent price and the start date, and every other
            // type gets the purchase-time text instead.
            if (TextUtils.equals(item.type, "PURCHASE_UNLIMITED_COMMODITY_USE")||TextUtils.equals(item.type, "PURCHASE_DEPOSIT_DEDUCTION_COMMODITY_USE")  ) {
                it.setText(R.id.tv_commodity_purchase_price, mContext.getString(R.string.product_detail_price, UiUtils.formatPrice(mContext, item.purchaseResponse.purchaseRentPrice), item.purchaseResponse.purchaseRentCycleDescription))
                // Setting text here and at the else branch resets the date view on every bind, so
                // lines appended for an earlier item on a recycled row do not build up.
                tvMonth.text = mContext.getString(R.string.deposit_order_start_time, DateUtils.formatDate(item.purchaseResponse.purchaseRentStartDatetime, "yyyy-MM-dd"))
                // The end-time line is appended only when the end time is non-null. It goes
                // through formatTimestamp, while the start time goes through formatDate.
                item.purchaseResponse.purchaseRentEndDatetime?.let {
                    tvMonth.append("\n结束时间：${DateUtils.formatTimestamp(it, "yyyy-MM-dd")}")
                }

            } else {
                tvMonth.text = mContext.getString(R.string.buy_scard_time, DateUtils.formatDate(item.purchaseResponse.purchaseRentStartDatetime, "yyyy-MM-dd"))
            }


            it.setText(R.id.tv_commodity_brand_name, item.purchaseResponse.commodityBrandCn)
            it.setText(R.id.tv_commodity_name, item.purchaseResponse.commodityName)
            it.setText(R.id.tv_commodity_size, item.purchaseResponse.commoditySize)
            // Every row shows the sum as a deduction: 30 displays as "-30星星币".
            it.setText(R.id.tv_coins_number, "-" + item.sum + "星星币")

        }
    }
}
