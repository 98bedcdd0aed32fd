/*
 * Binds each coupon bean to a recycled list card, styling it first by status and then, for usable
 * coupons, by coupon code. Each branch sets the background image, the text colors, the side
 * drawables and whether the action button shows. Button clicks either rewrite the shared
 * product-request live value and route to the main screen's second page, or open an activation
 * dialog. After styling, the bind fills the title, a scope line based on the rule's quota limit,
 * and a validity hint built from the rule's start and end dates. A set held by the adapter makes
 * sure each coupon id sends one analytics event for as long as the adapter lives.
 */
package com.android.star.activity.mine.adapter

import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.jetpack.live.custom.ProductRequestModelViewModel
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.mine.UserActivityRightsResponseModel.UsableResultBean
import com.android.star.model.product.ProductRequestModel
import com.android.star.utils.DateUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.UiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.growingio.android.sdk.collection.GrowingIO
import java.text.ParseException
import org.json.JSONObject

/**
 * Adapter for the user's coupon list, with one card layout per item; the layout is given by the
 * caller.
 */
class UserDiscountCouponAdapter(layoutResId: Int, data: List<UsableResultBean>?) :
    BaseQuickAdapter<UsableResultBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Holds the ids already reported to analytics, so scrolling back to a card does not report it
     * again. A HashSet accepts a single null, so all coupons with a null id share one event.
     */
    private val trackedCouponIds = HashSet<Any?>()
    /**
     * Called on every bind, including for recycled views, so each branch sets again the properties
     * that other branches change.
     */
    override fun convert(helper: BaseViewHolder, item: UsableResultBean) {
        val imageView = helper.getView<ImageView>(R.id.imageView_bcg)
        val button = helper.getView<Button>(R.id.btn_use_immediately)
        val tvContent = helper.getView<TextView>(R.id.tv_content_title)
        val tvDiscountContent = helper.getView<TextView>(R.id.tv_discount_content)
        val tvHint = helper.getView<TextView>(R.id.tv_content_hint)
        // Keeps the hint's first text colors in a view tag keyed by the hint's own id. USED and
        // TIMEOUT cards turn the hint dark. Reading textColors again on a recycled view could then
        // return the dark color, not the layout's color.
        val hintColors = tvHint.getTag(R.id.tv_content_hint) as? ColorStateList
            ?: tvHint.textColors.also { tvHint.setTag(R.id.tv_content_hint, it) }
        when (item.status) {
        //待使用
            "USABLE" -> {

                // Puts back the cached layout color, in case this view last showed a used or
                // expired coupon.
                tvHint.setTextColor(hintColors)

                // The event fires once per coupon id for this adapter, not on every rebind.
                if (trackedCouponIds.add(item.id)) {
                    GrowingIO.getInstance().track("couponGet", JSONObject().apply {
                        put("couponType", item.name)
                    })
                }

                // Within usable coupons, the code picks a color theme and what the button does;
                // unknown codes hide the button.
                when (item.code) {
                    "ONE_CYCLE_FREE_LIMIT_QUOTA" -> {

                        imageView.setImageResource(R.drawable.ic_discount_use_able)
                        tvContent.setTextColor(UiUtils.getColor(mContext, R.color.discount_use_able_content))
                        tvDiscountContent.setTextColor(UiUtils.getColor(mContext, R.color.discount_use_able_content))
                        tvDiscountContent.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_hint_light), null,
                            UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_hint_light), null
                        )
                        button.visibility = View.VISIBLE
                        button.text = mContext.getString(R.string.use_immediately)
                        // A fresh listener is set on every bind, so the click always uses this
                        // item rather than one the view showed before.
                        button.setOnClickListener {


                            // When no request model has been published, nothing is rewritten, but
                            // the click still navigates below.
                            val productRequestModel = ProductRequestModelViewModel.productRequestModel.value
                            if (productRequestModel != null) {
                                // Only subjectId and subjectName carry over from the current
                                // value; nothing else in it is copied into the new model.
                                val itemProductRequestModel = ProductRequestModel(
                                    subjectId = productRequestModel.subjectId,
                                    subjectName = productRequestModel.subjectName
                                )

                                // Only when the coupon name equals the star_li_card string are
                                // quotas 1 and 2 added and the model published. For any other name
                                // the new model is dropped and the shared value stays as it was.
                                if (mContext.getString(R.string.star_li_card) == item.name) {
                                    itemProductRequestModel.freezedQuotaList.add(1)
                                    itemProductRequestModel.freezedQuotaList.add(2)
                                    ProductRequestModelViewModel.productRequestModel.value = itemProductRequestModel
                                }


                            }


                            // Opens the main activity, then posts page 1 so that its pager
                            // switches. Observers of the product-request value see the rewritten
                            // model when that page loads.
                            ARouter.getInstance().build("/main/MainActivity").navigation()
                            SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(1)
                        }
                    }
                    "ONE_CYCLE_FREE" -> {
                        imageView.setImageResource(R.drawable.ic_discount_use_able)
                        tvContent.setTextColor(UiUtils.getColor(mContext, R.color.discount_use_able_content))
                        tvDiscountContent.setTextColor(UiUtils.getColor(mContext, R.color.discount_use_able_content))
                        tvDiscountContent.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_hint_light), null,
                            UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_hint_light), null
                        )
                        button.visibility = View.VISIBLE
                        button.text = mContext.getString(R.string.use_immediately)
                        button.setOnClickListener {

                            val productRequestModel = ProductRequestModelViewModel.productRequestModel.value
                            if (productRequestModel != null) {
                                val itemProductRequestModel = ProductRequestModel(
                                    subjectId = productRequestModel.subjectId,
                                    subjectName = productRequestModel.subjectName
                                )

                                // Unlike the quota-limited branch, this one always publishes the
                                // rebuilt model. This resets the shared request to the subject
                                // alone.
                                ProductRequestModelViewModel.productRequestModel.value = itemProductRequestModel
                            }


                            ARouter.getInstance().build("/main/MainActivity").navigation()
                            SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(1)
                        }
                    }

                //升星兑换券
                    "RISING_STAR_VOUCHER" -> {
                        imageView.setImageResource(R.drawable.ic_discount_use_red_able)
                        tvContent.setTextColor(UiUtils.getColor(mContext, R.color.text_color_c6))
                        tvDiscountContent.setTextColor(UiUtils.getColor(mContext, R.color.text_color_c6))
                        tvDiscountContent.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_red_light), null,
                            UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_red_light), null
                        )
                        button.visibility = View.VISIBLE
                        button.text = mContext.getString(R.string.immediate_jihuo)
                        // Activation does not navigate; it hands the coupon id and description to
                        // the dialog. A null description makes the click do nothing.
                        button.setOnClickListener {
                            val id = item.id
                            val description = item.description
                            if (description != null) {
                                DialogUtils.showAscendingStarActivationDialog(mContext, id, description)
                            }

                        }
                    }

                    "CASH_VOUCHER" -> {
                        imageView.setImageResource(R.drawable.ic_discount_use_blue_able)
                        tvContent.setTextColor(UiUtils.getColor(mContext, R.color.discount_blue))
                        tvDiscountContent.setTextColor(UiUtils.getColor(mContext, R.color.discount_blue))
                        tvDiscountContent.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_hint_blue), null,
                            UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_hint_blue), null
                        )
                        button.visibility = View.VISIBLE
                        button.text = mContext.getString(R.string.use_immediately)
                        // Same flow as ONE_CYCLE_FREE, with the blue theme.
                        button.setOnClickListener {
                            val productRequestModel = ProductRequestModelViewModel.productRequestModel.value
                            if (productRequestModel != null) {
                                val itemProductRequestModel: ProductRequestModel = ProductRequestModel(
                                    subjectId = productRequestModel.subjectId,
                                    subjectName = productRequestModel.subjectName
                                )
                                ProductRequestModelViewModel.productRequestModel.value = itemProductRequestModel
                            }


                            ARouter.getInstance().build("/main/MainActivity").navigation()
                            SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(1)
                        }
                    }

                    else -> {
                        imageView.setImageResource(R.drawable.ic_discount_use_able)
                        tvContent.setTextColor(UiUtils.getColor(mContext, R.color.discount_use_able_content))
                        tvDiscountContent.setTextColor(UiUtils.getColor(mContext, R.color.discount_use_able_content))
                        tvDiscountContent.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_hint_light), null,
                            UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_hint_light), null
                        )
                        // Other usable codes get the light theme but offer no action, so the
                        // button is removed from layout.
                        button.visibility = View.GONE
                    }
                }
            }
        //已使用
            "USED" -> {
                // Used coupons share the dark theme with expired ones; only the background image
                // differs.
                imageView.setImageResource(R.drawable.ic_discount_used)
                tvContent.setTextColor(UiUtils.getColor(mContext, R.color.custom_dark))
                tvDiscountContent.setTextColor(UiUtils.getColor(mContext, R.color.custom_dark))
                tvDiscountContent.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_hint_dark), null,
                    UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_hint_dark), null
                )
                tvHint.setTextColor(UiUtils.getColor(mContext, R.color.custom_dark))
                button.visibility = View.GONE
            }

        //已过期
            "TIMEOUT" -> {
                imageView.setImageResource(R.drawable.ic_discount_time_out)
                tvContent.setTextColor(UiUtils.getColor(mContext, R.color.custom_dark))
                tvDiscountContent.setTextColor(UiUtils.getColor(mContext, R.color.custom_dark))
                tvDiscountContent.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_hint_dark), null,
                    UiUtils.getDrawable(mContext, R.drawable.ic_discount_content_hint_dark), null
                )
                tvHint.setTextColor(UiUtils.getColor(mContext, R.color.custom_dark))
                button.visibility = View.GONE
            }
        }

        // Title and scope text are set for every status, after the styling above.
        tvContent.text = item.name
        // True when the rule is null, or its limitQuota is null or empty. A cash voucher then says
        // it is deducted from the usage fee at checkout; any other coupon says it works on all
        // products.
        if (item.rule?.limitQuota.isNullOrEmpty()) {
            if (item.code == "CASH_VOUCHER") {
                tvDiscountContent.text = "结算时抵扣使用费"
            } else {
                tvDiscountContent.text = "全场商品均可使用"
            }
        } else {
            // Maps the quota limit "6", "4" or "2" to wording that caps the coupon at products of
            // that star level or below.
            when (item.rule?.limitQuota) {
                "6"-> tvDiscountContent.text = "六星及以下商品"
                "4"-> tvDiscountContent.text = "四星及以下商品"
                "2"-> tvDiscountContent.text = "双星及以下商品"
            }
        }


        // The hint text is set only for these four codes; a card with another code keeps its
        // layout's hint.
        when (item.code) {
            "ONE_CYCLE_FREE_LIMIT_QUOTA",
            "CASH_VOUCHER",
            "ONE_CYCLE_FREE" -> {
                try {
                    // Each date string is parsed as yyyy-MM-dd and printed as yyyy.MM.dd. The two
                    // results fill the Period_of_use format string as start and end.
                    tvHint.text = mContext.getString(
                        R.string.Period_of_use,
                        DateUtils.formatDate(item.rule?.startDatetime?.run {
                            DateUtils.parseDate(this, "yyyy-MM-dd")
                        }, "yyyy.MM.dd"),
                        DateUtils.formatDate(item.rule?.endDatetime?.run {
                            DateUtils.parseDate(this, "yyyy-MM-dd")
                        }, "yyyy.MM.dd")
                    )
                } catch (e: ParseException) {
                    // On a date that does not parse, the hint keeps whatever text it had before
                    // and the trace is only logged.
                    e.printStackTrace()
                }
            }
            "RISING_STAR_VOUCHER" -> {
                try {
                    // Rising-star cards show their description, then a new line with the start-end
                    // range, formatted as in the branch above.
                    tvHint.text = "${item.description}\n" + "${DateUtils.formatDate(item.rule?.startDatetime?.run {
                        DateUtils.parseDate(this, "yyyy-MM-dd")
                    }, "yyyy.MM.dd")}-${DateUtils.formatDate(item.rule?.endDatetime?.run {
                        DateUtils.parseDate(this, "yyyy-MM-dd")
                    }, "yyyy.MM.dd")}"
                } catch (e: ParseException) {
                    // Same handling as above: the hint stays unchanged when a date fails to parse.
                    e.printStackTrace()
                }

            }
        }

    }
}
