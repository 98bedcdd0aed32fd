/*
 * Binds each period-card order item to one row of the purchase confirmation list. convert sizes
 * the thumbnail from the screen width and loads the image only when its URL differs from the one
 * tagged on the view. It then fills the brand, name, size and market price texts and rebuilds a
 * row of star icons, one per unit of frozen quota.
 */
package com.android.star.activity.order.adapter

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.star.R
import com.android.star.model.order.PeriodCardOrderItemResponseModel
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ConfirmPeriodCardPurchaseAdapter(layoutResId: Int, data: List<PeriodCardOrderItemResponseModel>?) :
        BaseQuickAdapter<PeriodCardOrderItemResponseModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PeriodCardOrderItemResponseModel) {
        val commodityImageView = helper.getView<ImageView>(R.id.img_commodity)
        val minimumRentNum = helper.getView<TextView>(R.id.tv_quota)
        val freezedQuota = helper.getView<LinearLayout>(R.id.layout_freezed_quota)
        // The size comes from the screen width with integer division: at 1080 px wide the image is
        // 1080 / 5 = 216 px wide and 1080 / 25 * 6 = 43 * 6 = 258 px tall.
        val newLayoutParams = RelativeLayout.LayoutParams(UiUtils.getWidth() / 5, UiUtils.getWidth() / 25 * 6)
        val margin = UiUtils.getDimensionPixelSize2(mContext, R.dimen.custom_padding)
        newLayoutParams.setMargins(margin, margin, margin, margin)
        commodityImageView.layoutParams = newLayoutParams
        // The thumbnail URL is kept as a tag so the same image is not loaded again
        if (commodityImageView.getTag(R.id.img_commodity) == null || !TextUtils.equals(item.thumbnail, commodityImageView.getTag(R.id.img_commodity) as CharSequence)) {
            commodityImageView.setTag(R.id.img_commodity, item.thumbnail)
            ImageLoader.loadImage(mContext, item.thumbnail, commodityImageView)
        }
        helper.setText(R.id.tv_brand_name, item.brandNameEn)
        helper.setText(R.id.tv_commodity_name, item.name)
        helper.setText(R.id.tv_commodity_spu, item.commoditySize)
        helper.setText(R.id.tv_commodity_price, mContext.getString(R.string.product_market_price, UiUtils.formatPrice(mContext, item.marketPrice)))
        // A zero minimum rent count leaves the quota text empty, and the color is set only when a
        // count is shown.
        if (item.minimumRentNum == 0) {
            minimumRentNum.text = ""
        } else {
            minimumRentNum.text = mContext.getString(R.string.item_day, item.minimumRentNum.toString())
            minimumRentNum.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
        }
        // The stars are cleared first because the holder may be reused for another item; otherwise
        // stars from earlier binds would pile up.
        freezedQuota.removeAllViews()
        // For example, a quota of 3 adds three star icons with 1 dp of margin at start and end,
        // and a quota of zero or below adds none.
        if (item.freezedQuota > 0) {
            for (value in 0 until item.freezedQuota) {
                val imageView = ImageView(mContext)
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.marginStart = UiUtils.dp2px(mContext, 1F)
                layoutParams.marginEnd = UiUtils.dp2px(mContext, 1F)
                imageView.layoutParams = layoutParams
                imageView.setImageResource(R.drawable.ic_star_light)
                imageView.setBackgroundResource(R.color.transparent)
                freezedQuota.addView(imageView)
            }
        }
    }
}
