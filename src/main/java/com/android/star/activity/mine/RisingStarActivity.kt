/*
 * Shows the upgrade options for one period card and hands the chosen upgrade to a payment screen.
 * The card id comes from the intent, and loadData sends it with the stored access token to
 * getUpgradePeriodCardInfo. A status-200 response goes to renderCardInfo, which stores the upgrade
 * list and card type, styles the card and shows a first price. After that, radio selections use
 * the stored type and button labels to set categoryId and call renderPrices, which fills the price
 * views from upgrades[0] or upgrades[1]. The confirm button sends categoryId, the id and the
 * displayed price to "/pay/PayActivity".
 */
package com.android.star.activity.mine

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RadioGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.model.mine.UpgradesResponseModel
import com.android.star.model.mine.UpgradesResponseModel.DataBean
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import kotlinx.android.synthetic.main.activity_mine_card_bag_rising_star_detail_layout.*

/**
 * 升星详情activity
 */
class RisingStarActivity(private val layoutId: Int = R.layout.activity_mine_card_bag_rising_star_detail_layout) : BaseActivity() {

    // @JvmField makes this a plain public field, so the injector class can assign it directly;
    // initView also overwrites it from the intent extras.
    @JvmField
    var id: String? = null

    // Stays null until a successful response, and every renderPrices call is skipped while it is
    // null. Flags "1" and "3" read index 0, and all other flags read index 1.
    private var upgrades: MutableList<DataBean.Upgrade>? = null

    // Holds the response's curCardType and selects the radio listener's branch. While it is null,
    // no branch matches and selections change nothing.
    private var type: String? =null

    // Request parameters, which only ever hold "periodCardId". A repeated loadData overwrites that
    // key.
    private val prame = HashMap<String,String>(16)

    // Sent to the payment screen as periodCardCategoryId. It is set to "3" for a FOUR_STAR card
    // and "8" for a SIX_STAR card, and TWO_STAR leaves it at "2" until a selection changes it.
    private var categoryId="2"

    override fun getLayoutId() = layoutId

    override fun initView(savedInstanceState: Bundle?) {

        // The activity itself listens for both buttons, and onViewClick handles their ids.
        img_btn_back.setOnClickListener(this)
        btn_confirm_payment.setOnClickListener(this)

        val content = tv_star_content.text
        val spanString = SpannableString(content)
        val colorRed = Color.parseColor("#c63471")
        // Colours the characters from index 7 up to five before the end. For example, a
        // 20-character text gets indices 7 to 14 in red. Text shorter than 12 characters makes the
        // end come before the start, and setSpan throws.
        spanString.setSpan(ForegroundColorSpan(colorRed), 7, spanString.length - 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_star_content.setText(spanString)

        // The !! operators throw if the intent has no extras. A missing "id" key leaves id null,
        // and loadData's id!! then throws.
        id = intent!!.extras!!.getString("id")

        // Each branch needs both type and upgrades from the response, so selections made before it
        // arrives only run the SIX_STAR view toggles if type is set.
        mRadioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            @Instrumented
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                VdsAgent.onCheckedChanged(this, group, checkedId)
                when (checkedId) {
                    // For a SIX_STAR card this option hides the payment block and shows
                    // ll_four_star_type without changing categoryId. For TWO_STAR it selects
                    // category "2" and the first upgrade.
                    R.id.cb_Rise_four -> {
                        when (type) {
                            "SIX_STAR" -> {
                                ll_pay.visibility = View.GONE
                                ll_star_msg.visibility = View.GONE
                                ll_valid.visibility = View.GONE
                                tv_Rise_content.visibility = View.GONE
                                ll_four_star_type.visibility = View.VISIBLE
                            }
                            "TWO_STAR" -> {
                                categoryId = "2"
                                upgrades.let {
                                    if (it != null) {
                                        renderPrices(it, "1")
                                    }
                                }
                            }
                            "FOUR_STAR" -> {
                                // renderCardInfo sets this label for FOUR_STAR cards, so the check
                                // normally passes and selects category "3" with the first upgrade.
                                if (TextUtils.equals(cb_Rise_four.text,(getString(R.string.rise_to_six_stars)))){
                                    categoryId = "3"
                                    upgrades.let {
                                        if (it != null) {
                                            renderPrices(it, "3")
                                        }
                                    }
                                }
                            }
                        }


                    }
                    // For SIX_STAR this reverses the visibility changes made by the other option.
                    R.id.cb_Rise_six -> {
                        when (type) {
                            "SIX_STAR" -> {
                                ll_pay.visibility = View.VISIBLE
                                ll_star_msg.visibility = View.VISIBLE
                                ll_valid.visibility = View.VISIBLE
                                tv_Rise_content.visibility = View.VISIBLE
                                ll_four_star_type.visibility = View.GONE
                                categoryId="8"
                                upgrades.let {
                                    if (it != null) {
                                        renderPrices(it, "9")
                                    }
                                }
                            }
                            "TWO_STAR" -> {
                                categoryId="3"
                                upgrades.let {
                                    if (it != null) {
                                        // Flag "2" has no branch of its own in renderPrices, so it
                                        // falls to the final else: upgrades[1] with the six-star
                                        // benefits text.
                                        renderPrices(it, "2")
                                    }
                                }
                            }
                            "FOUR_STAR" -> {
                                // For a FOUR_STAR card this label is set to rise_to_nine_stars, so
                                // the else branch runs only if the label was changed elsewhere.
                                if (TextUtils.equals(cb_Rise_six.text,(getString(R.string.rise_to_nine_stars)))){
                                    categoryId = "8"
                                    upgrades.let {
                                        if (it != null) {
                                            renderPrices(it, "9")
                                        }
                                    }
                                }else{
                                    categoryId = "3"
                                    upgrades.let {
                                        if (it != null) {
                                            renderPrices(it, "3")
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }

        })

    }

    override fun loadData() {
        // Throws if id is null.
        prame.put("periodCardId", id!!)
        // If getApiService returns null, the safe calls skip the request silently and the page
        // keeps its layout defaults.
        StarHttpMethod.getApiService()?.getUpgradePeriodCardInfo(
            SPCache.readValue("access_token",""), prame
        )
            ?.compose(RxUtils.smartRecyclerSchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<UpgradesResponseModel>() {
                override fun handleSuccess(t: UpgradesResponseModel) {
                    // Responses with any other status, or with null data, are ignored.
                    if (t.status==200){
                        t.data.let {
                            if (it != null) {
                                renderCardInfo(it)
                            }
                        }

                    }
                }

                // Failures are ignored, so tv_cope_price keeps its layout text, and that text is
                // what the payment click parses.
                override fun handleFailure(failMsg: String) {

                }


            })

    }

    private fun renderCardInfo(data: DataBean) {
        // A null upgrades field leaves the list null, and every later renderPrices call is
        // skipped.
        upgrades = data.upgrades?.toMutableList()
        // 升级后会员有效天数
        tv_validity_day.text = getString(R.string.term_of_validity_day,data.curValidDays)
        // 中间加一横
        tv_Original_prices.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        tv_star_card_content.text=getString(R.string.star_card_vip_content,data.curValidDays)

        //卡
        type = data.curCardType
         // An unrecognised card type only leaves the validity texts updated, and categoryId keeps
         // its current value.
         when (data.curCardType) {
            "TWO_STAR" -> {
                rl_CardBag_bg.setBackgroundDrawable(UiUtils.getDrawable(this, R.drawable.icon_two_bg))
                tv_star_card_title.text = getString(R.string.two_star_card)
                tv_star_card_title.setTextColor(UiUtils.getColor(this, R.color.two_star_card_color))
                upgrades.let {
                    if (it != null) {
                        renderPrices(it, "1")

                    }
                }
            }
            "FOUR_STAR" -> {
                rl_CardBag_bg.setBackgroundDrawable(UiUtils.getDrawable(this, R.drawable.icon_four_bg))
                tv_star_card_title.text = getString(R.string.four_star_card)
                tv_star_card_title.setTextColor(UiUtils.getColor(this, R.color.four_star_card_color))

                cb_Rise_four.text =getString(R.string.rise_to_six_stars)
                cb_Rise_six.text =getString(R.string.rise_to_nine_stars)

                categoryId = "3"
                upgrades.let {
                    if (it != null) {
                        renderPrices(it, "3")
                    }
                }

            }
            "SIX_STAR" -> {
                rl_CardBag_bg.setBackgroundDrawable(UiUtils.getDrawable(this, R.drawable.icon_six_bg))
                tv_star_card_title.text = getString(R.string.six_star_card)
                tv_star_card_title.setTextColor(UiUtils.getColor(this, R.color.six_star_card_color))
                // If this button was not already checked, the RadioGroup listener fires here.
                // Because type was set just above, it runs the SIX_STAR branch, which makes the
                // same categoryId and renderPrices("9") changes as the lines below.
                cb_Rise_six.isChecked =true
                cb_Rise_four.text =getString(R.string.rise_to_six_stars)
                cb_Rise_six.text =getString(R.string.rise_to_nine_stars)

                categoryId="8"
                upgrades.let {
                    if (it != null) {
                        renderPrices(it, "9")
                    }
                }
            }

        }
    }

    // Flags "1" and "3" both read the first upgrade and differ only in the benefits text. Flag "9"
    // and any other flag read the second upgrade, so these need a list of at least two entries, or
    // the indexing throws.
    private fun renderPrices(upgrades: MutableList<DataBean.Upgrade>, flag: String) {
        if (flag == "1") {
            tv_membership_prices.text =
                getString(R.string.daily_membership_fee_prices_add, upgrades[0].priceOneDayForUpgrade)

            tv_Original_prices.text = getString(R.string.daily_membership_fee_prices, upgrades[0].priceOriginal)

            tv_Last_prices.text = getString(R.string.daily_membership_fee_prices, upgrades[0].pricePreferential)

            // Holds the bare preferential price as text, which onViewClick parses back into a
            // double.
            tv_cope_price.text=upgrades[0].pricePreferential.toString()

            tv_Rise_content.text = getString(R.string.enjoy_four_star_cards)
        }else if (flag == "3") {
            tv_membership_prices.text =
                getString(R.string.daily_membership_fee_prices_add, upgrades[0].priceOneDayForUpgrade)

            tv_Original_prices.text = getString(R.string.daily_membership_fee_prices, upgrades[0].priceOriginal)

            tv_Last_prices.text = getString(R.string.daily_membership_fee_prices, upgrades[0].pricePreferential)

            tv_cope_price.text=upgrades[0].pricePreferential.toString()

            tv_Rise_content.text = getString(R.string.enjoy_six_star_cards)
        } else if (flag == "9") {
            tv_membership_prices.text =
                getString(R.string.daily_membership_fee_prices_add, upgrades[1].priceOneDayForUpgrade)

            tv_Original_prices.text = getString(R.string.daily_membership_fee_prices, upgrades[1].priceOriginal)

            tv_Last_prices.text = getString(R.string.daily_membership_fee_prices, upgrades[1].pricePreferential)

            tv_cope_price.text=upgrades[1].pricePreferential.toString()

            tv_Rise_content.text = getString(R.string.enjoy_nine_star_cards)
        } else {
            tv_membership_prices.text =
                getString(R.string.daily_membership_fee_prices_add, upgrades[1].priceOneDayForUpgrade)

            tv_Original_prices.text = getString(R.string.daily_membership_fee_prices, upgrades[1].priceOriginal)

            tv_Last_prices.text = getString(R.string.daily_membership_fee_prices, upgrades[1].pricePreferential)

            tv_cope_price.text=upgrades[1].pricePreferential.toString()

            tv_Rise_content.text = getString(R.string.enjoy_six_star_cards)
        }
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.img_btn_back -> {
                onBackPressed()
            }
            R.id.btn_confirm_payment -> {

                ARouter.getInstance().build("/pay/PayActivity")
                    .withString("periodCardCategoryId",categoryId)
                    .withString("mPeriodCardName",id)
                    .withString("type","RISING_STAR")
                    .withDouble("price",tv_cope_price.text.toString().toDouble())
                    .navigation()
            }
        }
    }

}
