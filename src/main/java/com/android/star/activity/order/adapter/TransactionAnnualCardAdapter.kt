/*
 * Shows the star cards for sale as a list, each with its daily price, a row of star icons for its
 * quota, and a title, background and color that depend on its type. Three type values are handled;
 * any other type leaves the title, background and remark as the layout or an earlier bind set
 * them. The purchase button asks for login first. Once the user is logged in, it records a
 * tracking event and opens the pay screen with the card's id and price.
 */
package com.android.star.activity.order.adapter

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.model.order.MarketingPeriodCardCategoryListResponseModel
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.growingio.android.sdk.collection.GrowingIO

class TransactionAnnualCardAdapter(layoutResId: Int, data: MutableList<MarketingPeriodCardCategoryListResponseModel>?) :
    BaseQuickAdapter<MarketingPeriodCardCategoryListResponseModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MarketingPeriodCardCategoryListResponseModel) {
        helper.setText(R.id.tv_amount, mContext.getString(R.string.double_price, item.priceOfDay.toString()))
        val freezedQuota = helper.getView<LinearLayout>(R.id.layout_freezed_quota)
        // The stars are cleared before each bind because the holder may be recycled. A quota of 4
        // adds four star icons with 1 dp margins, and a quota of zero adds none.
        freezedQuota.removeAllViews()
        for (value in 0 until item.quota) {
            val imageView = ImageView(mContext)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.marginStart = UiUtils.dp2px(mContext, 1F)
            layoutParams.marginEnd = UiUtils.dp2px(mContext, 1F)
            imageView.layoutParams = layoutParams
            imageView.setImageResource(R.drawable.ic_star_light)
            imageView.setBackgroundResource(R.color.transparent)
            freezedQuota.addView(imageView)
        }
        // The branches differ only in the title string, background drawable and title color; all
        // three use the same remark text.
        when (item.type) {
            "SIX_STAR" -> {
                helper.setText(R.id.tv_title, mContext.getString(R.string.six_star_card))
                ImageLoader.loadResourceImage(mContext, R.drawable.img_six_bg, helper.getView(R.id.img_bcg))
                helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.six_star_card_color))
                helper.setText(R.id.tv_remark, mContext.getString(R.string.buy_star_cards_remark))
                val remarkStr = mContext.getResources().getString(R.string.buy_star_cards_remark)
                val style = SpannableStringBuilder(remarkStr)
                // Characters from index 2 up to but not including 9 of the remark are set bold, so
                // the remark string must be at least 9 characters long or setSpan throws. The
                // styled text then replaces the plain text set just before.
                style.setSpan(StyleSpan(Typeface.BOLD), 2, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.tv_remark, style)
            }
            "FOUR_STAR" -> {
                helper.setText(R.id.tv_title, mContext.getString(R.string.four_star_card))
                ImageLoader.loadResourceImage(mContext, R.drawable.img_four_bg, helper.getView(R.id.img_bcg))
                helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.four_star_card_color))
                helper.setText(R.id.tv_remark, mContext.getString(R.string.buy_star_cards_remark))
                val remarkStr = mContext.getResources().getString(R.string.buy_star_cards_remark)
                val style = SpannableStringBuilder(remarkStr)
                style.setSpan(StyleSpan(Typeface.BOLD), 2, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.tv_remark, style)
            }
            "TWO_STAR" -> {
                helper.setText(R.id.tv_title, mContext.getString(R.string.two_star_card))
                ImageLoader.loadResourceImage(mContext, R.drawable.img_two_bg, helper.getView(R.id.img_bcg))
                helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.two_star_card_color))
                helper.setText(R.id.tv_remark, mContext.getString(R.string.buy_star_cards_remark))
                val remarkStr = mContext.getResources().getString(R.string.buy_star_cards_remark)
                val style = SpannableStringBuilder(remarkStr)
                style.setSpan(StyleSpan(Typeface.BOLD), 2, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.tv_remark, style)
            }
        }
        // The listener is set again on every bind, so it always refers to the item this holder
        // currently shows.
        helper.getView<View>(R.id.tv_purchase).setOnClickListener {
            LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
                override fun onLoggedIn() {
                    // The GrowingIO event is sent only after login is confirmed, just before
                    // navigating.
                    GrowingIO.getInstance().track("EbuycardPurchase");
                    // ARouter opens the pay route with type "BUY_STAR", the card's category id,
                    // and its price as a Double extra.
                    ARouter.getInstance().build("/pay/PayActivity")
                        .withString("type", "BUY_STAR")
                        .withString("periodCardCategoryId", item.id)
                        .withDouble("price", item.price)
                        .navigation()
                }

                override fun onLoggedOut() {

                }

            })
        }
    }
}
