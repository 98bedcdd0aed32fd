/*
 * Shows the screen for buying or renewing a card, then hands the chosen price option to a payment
 * screen. loadData first asks the server for the current time to set a promotion flag. Only after
 * that reply, or its failure, does it ask whether the user may renew, so the flag is settled
 * before the layout is chosen. The renewal reply picks one of two layouts, fills a price list and
 * seeds the selected option id and price, which the list's click callback and the buy button then
 * share. Buying creates a purchase record on the server and routes to the pay screen with that
 * record's id. A payment-success event reruns the whole load sequence.
 */
package com.android.star.activity.mine

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.mine.adapter.EnjoyCardPriceAdapter
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.BuyEnjoyCardResponseModel
import com.android.star.model.mine.CreateEnjoyRequestModel
import com.android.star.model.mine.EnjoyBuyRenewResponseModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.model.pay.NewSpringModel
import com.android.star.model.pay.PayEnjoySuccessModel
import com.android.star.utils.DateUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 畅享卡详情页面
 */
class ActEnjoyCardDetail(private val layoutId: Int = R.layout.act_enjoy_card_detail) : BaseActivity() {

    /**
     * Filled from the shared user-info LiveData and passed to the activation-code dialog; stays
     * null until the observer first fires.
     */
    private var userType: String? = null//用户类型
    /**
     * Option id sent in the purchase request; starts as the server's default and is replaced by
     * each list selection.
     */
    private var defaultId: Int=0
    /**
     * Price shown on the buy button and passed to the payment screen as a Double.
     */
    private var defaultPrice: Int = 0
    /**
     * Forwarded as the pay screen's "type" extra; still null if a purchase is started before the
     * renewal reply arrives.
     */
    private var payType: String? = null//是新购买还是续费
    /**
     * Also passed to the price adapter. Nothing resets it, so once set to "1" it stays for the
     * activity's life, including reloads after payment.
     */
    private var activityFlag: String? = null//活动标识


    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun loadData() {
        // The non-null assertion throws if getApiService returns null; unlike the later requests,
        // this one is not skipped quietly.
        StarHttpMethod.getApiService()?.getSystemTime(SPCache.readValue("access_token", ""))!!
            .compose(RxUtils.smartRecyclerSchedulers(this)).subscribe(object : BaseSmartSubscriber<NewSpringModel>() {
                override fun handleSuccess(model: NewSpringModel) {
                    // Only a 200 status with a timestamp inside the fixed inclusive range sets the
                    // flag; any other reply leaves activityFlag as it was, and a null data field
                    // throws.
                    if (model.status == 200) {
                        //处于活动时间段内
                        if (model.data!! >= 1582473600000L && model.data!! <= 1584288000000L) {
                            activityFlag = "1"
                        }
                    }
                    loadBuyOrRenewal()
                }

                // On failure the card loads without the promotion.
                override fun handleFailure(failMsg: String) {
                    loadBuyOrRenewal()
                }
            })
    }

    private fun loadBuyOrRenewal() {
        // A null service here just skips the request, leaving the layout as inflated.
        StarHttpMethod.getApiService()?.getEnjoyCardBuyOrRenewal(SPCache.readValue("access_token", ""))
            ?.compose(RxUtils.smartRecyclerSchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<EnjoyBuyRenewResponseModel>>() {

                override fun handleSuccess(model: NewBaseResponseModel<EnjoyBuyRenewResponseModel>) {

                    // Inside run the reply model is the nearest receiver, so unqualified names
                    // such as defaultId and defaultPrice resolve to its properties; the activity's
                    // fields must be written through this@ActEnjoyCardDetail.
                    model.data?.run {
                        // Throws if the reply omits enabledRenewal.
                        if (enabledRenewal!!) {
                            //续费
                            payType = "ENJOY_CARD_TYPE_RENEWAL"
                            findViewById<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.enjoy_card_bg)
                            findViewById<RelativeLayout>(R.id.rl_CardBag_bg).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_enjoy_card_bg_renew).visibility = View.VISIBLE

                            ImageLoader.loadCircleImage(this@ActEnjoyCardDetail, userSimpleInfoResponse.headImage
                                    ?: "", UiUtils.dp2px(this@ActEnjoyCardDetail, 55F), findViewById(R.id.img_btn_head))
                            findViewById<TextView>(R.id.tv_head_nike).text = userSimpleInfoResponse.nickName
                            val endTime = DateUtils.formatTimestamp(endDatetime, "yyyy-MM-dd")
                            // Every digit and hyphen of the formatted end date is recolored by
                            // highlightDigits.
                            findViewById<TextView>(R.id.tv_time).text = highlightDigits(getString(R.string.enjoy_end_time_, endTime))
                            findViewById<TextView>(R.id.pay_type_txt).text = getString(R.string.enjoy_card_time_renew)
                            findViewById<TextView>(R.id.pay_type_txt).setTextColor(resources.getColor(R.color.text_color_39))

                            // The activation-code button is shown only on the first-purchase
                            // layout.
                            findViewById<Button>(R.id.btn_activation_code).visibility = View.GONE
                        } else {
                            //首次购买
                            payType = "ENJOY_CARD_TYPE"
                            findViewById<RelativeLayout>(R.id.rl_enjoy_card_bg_renew).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_CardBag_bg).visibility = View.VISIBLE
                            // activityFlag is set by the system-time reply, which this request
                            // waits for before it starts.
                            if (activityFlag == "1") {
                                findViewById<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.enjoy_card_bg11)
                                findViewById<TextView>(R.id.tv_activity).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_star_card_title).text = "畅享卡特惠"
                                findViewById<TextView>(R.id.pay_type_txt).text = getString(R.string.enjoy_card_activity11)
                                findViewById<TextView>(R.id.pay_type_txt).setTextColor(resources.getColor(R.color.mine_message_bg))
                                this.defaultPrice = 698
                            } else {
                                findViewById<ImageView>(R.id.iv_bg).setBackgroundResource(R.drawable.enjoy_card_bg)
                                findViewById<TextView>(R.id.tv_activity).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_star_card_title).text = "畅享卡"
                                findViewById<TextView>(R.id.pay_type_txt).text = getString(R.string.enjoy_card_time)
                                findViewById<TextView>(R.id.pay_type_txt).setTextColor(resources.getColor(R.color.text_color_39))
                            }
                            findViewById<Button>(R.id.btn_activation_code).visibility = View.VISIBLE
                        }
                        // The button label and the two fields below start from the reply's default
                        // option, so buying without touching the list uses that option.
                        findViewById<Button>(R.id.btn_buy).text = getString(R.string.enjoy_pay, defaultPrice.toString())
                        this@ActEnjoyCardDetail.defaultId = defaultId
                        this@ActEnjoyCardDetail.defaultPrice = defaultPrice
                        // A new adapter is built and bound on each load, so a reload after payment
                        // replaces the list and its click listener.
                        var priceAdapter = EnjoyCardPriceAdapter(R.layout.item_enjoy_card_price, unlimitedCardConfig, enabledRenewal,activityFlag)
                        priceAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
                        priceAdapter.disableLoadMoreIfNotFullPage()
                        // Each selection overwrites both fields and relabels the button; choosing
                        // id 3 at price 100 makes the next purchase request carry id 3 and the pay
                        // screen receive 100.0.
                        priceAdapter.setOnItemClickListener(object : EnjoyCardPriceAdapter.OnItemClickListener {
                            override fun onPriceSelected(id: Int, price: Int) {
                                this@ActEnjoyCardDetail.defaultId = id
                                this@ActEnjoyCardDetail.defaultPrice = price
                                findViewById<Button>(R.id.btn_buy).text = getString(R.string.enjoy_pay, this@ActEnjoyCardDetail.defaultPrice.toString())
                            }
                        })
                    }
                }

                // A failed reply leaves the screen as it was, with no message.
                override fun handleFailure(failMsg: String) {

                }
            })
    }

    override fun initView(bundle: Bundle?) {
        findViewById<ImageButton>(R.id.img_btn_back).setOnClickListener(this)
        findViewById<Button>(R.id.btn_activation_code).setOnClickListener(this)
        findViewById<Button>(R.id.btn_buy).setOnClickListener(this)
        // The layout manager is set here, before any adapter is bound in loadBuyOrRenewal.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        // The observer is tied to this activity's lifecycle; a null user value clears userType
        // through the safe call.
        UserInfoViewModel.userInfo.observe(this, Observer<UserResponseModel?> {
            userType = it?.type
        })

    }

    /**
     * Receives the ids of the three views whose click listener is set to this activity in
     * initView.
     */
    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.img_btn_back -> {
                onBackPressed()
            }
            R.id.btn_activation_code -> {
                DialogUtils.showActivationCodeDialog(this, userType)
            }
            R.id.btn_buy -> {
                // Starts the purchase request with the currently selected option.
                initLoadingDialog()
            }
        }
    }


    fun initLoadingDialog() {
        // The request body carries only the selected option id; the price is never sent and is
        // only forwarded locally to the pay screen.
        StarHttpMethod.getApiService()?.createUserUnlimitedCardPurchase(SPCache.readValue("access_token", ""), CreateEnjoyRequestModel(unlimitedCardConfigId = defaultId))
            ?.compose(RxUtils.smartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<BuyEnjoyCardResponseModel>>() {

                override fun handleSuccess(model: NewBaseResponseModel<BuyEnjoyCardResponseModel>) {
                    model.data?.let {
                        // Navigation happens only when the reply has data; the purchase id is
                        // passed as a string next to payType and the price.
                        ARouter.getInstance().build("/pay/PayActivity").withString("periodCardCategoryId", "畅享卡")
                                .withString("userUnlimitedCardPurchaseId", it.userUnlimitedCardPurchaseId.toString())
                                .withString("type", payType).withDouble("price", defaultPrice.toDouble())
                                .navigation()
                    }
                }

                // A failed purchase request is dropped without feedback, and the user stays on
                // this screen.
                override fun handleFailure(failMsg: String) {

                }
            })
    }

    /**
     * Colors each digit or hyphen with its own one-character span and leaves other characters
     * alone. For "ab12-3", spans cover indices 2, 3, 4 and 5. EXCLUSIVE_EXCLUSIVE keeps text later
     * inserted at a span's edges uncolored.
     */
    private fun highlightDigits(text: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(text)
        val length = text.length
        for (i in 0 until length) {
            val c = text[i]

            // The second range holds only the hyphen character.
            if (c in '0'..'9' || c in '-'..'-') {
                val foregroundColorSpan = ForegroundColorSpan(UiUtils.getColor(this, R.color.text_color_00))
                spannableStringBuilder.setSpan(foregroundColorSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableStringBuilder
    }
    /**
     *刷新支付状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RreshL0adDate(payEnjoySuccessModel: PayEnjoySuccessModel) {
        // Only a successful payment reruns the time check and the renewal query, so after a first
        // purchase the screen can switch to the renewal layout.
        if (payEnjoySuccessModel.isPaySuccess){
            loadData()
        }
    }


}
