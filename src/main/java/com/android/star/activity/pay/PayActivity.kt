/*
 * Runs a checkout screen whose layout, payment options and server endpoints are chosen by the type
 * and periodCardCategoryId extras. initView reads the extras and builds the option list, and
 * loadData shapes the header and fetches card dates. An EventBus selection then sets payChannel
 * and payPath, which onViewClick uses to pick one request chain. Each chain creates or pays an
 * order, then passes the order string to Alipay's PayTask on a new thread, sends a WeChat PayReq,
 * or finishes on star-coin success. Alipay outcomes reach payExtraObserver through
 * PayExtraModelViewModel, and it navigates, toasts or polls purchase status.
 */
package com.android.star.activity.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.android.star.R
import com.android.star.activity.pay.adapter.PaymentAdapter
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.PayExtraModelViewModel
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.BaseResponseModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.mine.AlipayCreateRenewModel
import com.android.star.model.mine.CreateActivityRequestModel
import com.android.star.model.mine.CreateEndTimeModel
import com.android.star.model.mine.CreateUserRenewPeriodCardPurchaseModel
import com.android.star.model.mine.RenewsStareCardModel
import com.android.star.model.mine.RisingStarCardResponseModel
import com.android.star.model.mine.WeChatCreateRenewModel
import com.android.star.model.order.Activity11ResponseModel
import com.android.star.model.order.CreateStarCardResponseModel
import com.android.star.model.order.ResetOrderDetailModel
import com.android.star.model.order.ResetOrderListModel
import com.android.star.model.pay.AliPayTradeQueryForPeriodCardResponseModel
import com.android.star.model.pay.CreateUpgradePeriodCardPurchaseModel
import com.android.star.model.pay.MineStarReLoadModel
import com.android.star.model.pay.PayEnjoyRequestModel
import com.android.star.model.pay.PayExtraModel
import com.android.star.model.pay.PayRequestModel
import com.android.star.model.pay.PayResponseModel
import com.android.star.model.pay.PayResult
import com.android.star.model.pay.PaymentModel
import com.android.star.model.pay.PurchaseStatusResponseModel
import com.android.star.model.pay.StarMonthPayResponseModel
import com.android.star.model.product.ProductOrderPayStatusModel
import com.android.star.model.star_coins.StarCoinsPurchaseRequestModel
import com.android.star.model.star_coins.StarCoinsPurchaseResponseModel
import com.android.star.utils.DateUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.LogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.growingio.android.sdk.collection.GrowingIO
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BooleanSupplier
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * is the form the platform uses to instantiate an Activity. In that case layoutId is
 * R.layout.activity_pay, and getLayoutId returns it.
 */
class PayActivity(private val layoutId: Int = R.layout.activity_pay) : BaseActivity() {

    /**
     * Product order id from the "purchaseId" extra. When non-empty it goes into payRequestModel
     * and SPCache. On a paid result whose type has no special branch, it makes payExtraObserver
     * poll getPurchaseStatus instead of opening the star_card result page.
     */
    @JvmField
    var purchaseId: String? = null
    /**
     * Card category from the extra. A non-empty value selects the card branch in loadData,
     * initView and onViewClick. The values "1", "2", "3" and "8" pick the two-, four-, six- and
     * nine-star artwork, struck-out price strings and tracking values. In requestUpgradePeriodCard
     * the value also picks the target card type.
     */
    @JvmField
    var periodCardCategoryId: String? = null
    /**
     * Amount from the "price" extra. Bundle.getDouble yields 0.0 for a missing key, but the field
     * stays null when the intent carries no extras at all, and loadData and requestActivity11Pay
     * dereference it with !!.
     */
    @JvmField
    var price: Double? = null
    /**
     * Flow selector from the "type" extra. It is compared against literals such as RISING_STAR,
     * RENEW_TYPE, ENJOY_CARD_TYPE, ENJOY_CARD_TYPE_RENEWAL, STAR_DELIGHTFUL_CARD, H5_ACTIVITY11,
     * BUY_STAR and COINSPAYSUCCESS. A value matching none of them falls into the default branch of
     * each when.
     */
    @JvmField
    var type: String? = null
    /**
     * Unlimited-card order id. The two ENJOY_CARD types copy it into payRequestModel, and
     * requestEnjoyCardPay also sends it in its own PayEnjoyRequestModel.
     */
    @JvmField
    var userUnlimitedCardPurchaseId: String? = null
    /**
     * Read from the "mPeriodCardName" extra but sent as a card id: userPeriodCardId in
     * initLoadingDialog, and periodCardId in the upgrade and renew requests. Each of these
     * dereferences it with !! for RENEW_TYPE and RISING_STAR, so those flows need the extra.
     */
    @JvmField
    var periodCardName: String? = null
    /**
     * Star-coin order id. When non-empty it shows tv_payCoins and goes into payRequestModel. It
     * also steers getPayment to the star-coin purchase endpoints for both WeChat and Alipay, ahead
     * of the category check.
     */
    @JvmField
    var userStarCoinPurchaseId: String? = null
    /**
     * Holds the purchase-status polling subscription, set in that observer's onSubscribe. It is
     * disposed when loadingDialog2 is dismissed and in onDestroy, and either one stops repeatUntil
     * from resubscribing.
     */
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int = layoutId

    /**
     * Shapes the header first from type, then from periodCardCategoryId, so a category's
     * struck-out price replaces the tv_time label written earlier. Example: RENEW_TYPE with
     * category "2" first writes 需支付（元） into tv_time, then overwrites it with the struck-out
     * four-star string. It reads fields that initView fills from the extras.
     */
    @SuppressLint("StringFormatInvalid")
    override fun loadData() {
        // Started before any view work, so the end-date request runs while the views below are
        // configured. Its result only writes tv_extend_time and tv_star_card_validity.
        initLoadingDialog()
        // 有星卡类别时显示星卡信息
        if (!periodCardCategoryId.isNullOrEmpty()) {
            // Only visibility and labels change here. RENEW_TYPE and RISING_STAR differ mainly in
            // tv_extend_time: only the renew flow shows it, and initLoadingDialog fills it with
            // the new end date.
            when (type) {
                "RISING_STAR" -> {
                    findViewById<View>(R.id.toolbar).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.ll_star_card).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_time).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_time).text = "需支付（元）"
                    findViewById<View>(R.id.view_line_one).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_extend_time).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_Time_limit).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_star_card_validity).visibility = View.VISIBLE
                }
                "RENEW_TYPE" -> {
                    findViewById<View>(R.id.toolbar).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.ll_star_card).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_line_one).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_extend_time).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_time).text = "需支付（元）"
                    findViewById<TextView>(R.id.tv_star_card_validity).visibility = View.VISIBLE
                }
                "ENJOY_CARD_TYPE_RENEWAL" -> {
                    findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_time).text = "待支付（元）"
                    findViewById<TextView>(R.id.tv_exclamation).visibility = View.GONE
                }
                "STAR_DELIGHTFUL_CARD" -> {
                    findViewById<FrameLayout>(R.id.ll_star_card).visibility = View.VISIBLE
                    findViewById<View>(R.id.toolbar).visibility = View.GONE
                    findViewById<ImageView>(R.id.img_star_card).setImageResource(R.drawable.icon_month_bag)
                    findViewById<TextView>(R.id.tv_star_card_validity).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_star_card_title).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_star_card_title).text = resources.getString(R.string.star_yue_card)
                    findViewById<TextView>(R.id.tv_time).text = "待支付（元）"
                    findViewById<TextView>(R.id.tv_exclamation).visibility = View.GONE
                }
                "ENJOY_CARD_TYPE" -> {
                    findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_time).text = "待支付（元）"
                    findViewById<TextView>(R.id.tv_exclamation).visibility = View.GONE
                }
                else -> {
                    findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.ll_star_card).visibility = View.VISIBLE
                    findViewById<View>(R.id.toolbar).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_Time_limit).visibility = View.VISIBLE
                }
            }

            // The category switch below sets the card artwork and title and sends one
            // EbuycardPurchase event with the star count. A category outside the four listed
            // values sends no event and leaves the image, title and tv_time as the type switch
            // left them.
            val instance = GrowingIO.getInstance();
            val obj = JSONObject()

            when (periodCardCategoryId) {
                "1" -> {
                    findViewById<ImageView>(R.id.img_star_card).setImageResource(R.drawable.ic_star_card_two)
                    findViewById<TextView>(R.id.tv_star_card_title).text =
                        resources.getString(R.string.star_card, "二星")
                    setStrikethroughText(this, findViewById(R.id.tv_time), resources.getString(R.string.yuan_two_card_start))
                    obj.put("cardStar_var", "2")
                    instance.track("EbuycardPurchase", obj)
                }
                "2" -> {
                    findViewById<ImageView>(R.id.img_star_card).setImageResource(R.drawable.ic_star_card_four)
                    findViewById<TextView>(R.id.tv_star_card_title).text =
                        resources.getString(R.string.star_card, "四星")
                    setStrikethroughText(this, findViewById(R.id.tv_time), resources.getString(R.string.yuan_four_card_start))
                    obj.put("cardStar_var", "4")
                    instance.track("EbuycardPurchase", obj)
                }
                "3" -> {
                    findViewById<ImageView>(R.id.img_star_card).setImageResource(R.drawable.ic_star_card_six)
                    findViewById<TextView>(R.id.tv_star_card_title).text =
                        resources.getString(R.string.star_card, "六星")
                    setStrikethroughText(this, findViewById(R.id.tv_time), resources.getString(R.string.yuan_six_card_start))
                    obj.put("cardStar_var", "6")
                    instance.track("EbuycardPurchase", obj)
                }
                "8" -> {
                    findViewById<ImageView>(R.id.img_star_card).setImageResource(R.drawable.ic_star_card_nine)
                    findViewById<TextView>(R.id.tv_star_card_title).text =
                        resources.getString(R.string.star_card, "九星")
                    setStrikethroughText(this, findViewById(R.id.tv_time), resources.getString(R.string.yuan_ninesix_card_start))
                    obj.put("cardStar_var", "9")
                    instance.track("EbuycardPurchase", obj)
                }
            }

            // price!! requires the price extra, formatted by UiUtils.formatPrice into
            // double_price. For the literal category 畅享卡, tv_need_price is hidden instead of
            // repeating the amount.
            findViewById<TextView>(R.id.tv_price).text = getString(R.string.double_price, UiUtils.formatPrice(this, price!!))
            if (TextUtils.equals(periodCardCategoryId,"畅享卡")) {
                findViewById<TextView>(R.id.tv_need_price).visibility = View.GONE
            }else {
                findViewById<TextView>(R.id.tv_need_price).text = getString(R.string.need_double_price, UiUtils.formatPrice(this, price!!))
            }
        } else {
            // With no category, every type except STAR_DELIGHTFUL_CARD gets the plain toolbar
            // header with only the price. STAR_DELIGHTFUL_CARD without a category keeps the
            // layout's defaults.
            if (!"STAR_DELIGHTFUL_CARD".equals(type)) {
                findViewById<View>(R.id.toolbar).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_time).text = "待支付（元）"
                findViewById<TextView>(R.id.tv_exclamation).visibility = View.GONE
                findViewById<TextView>(R.id.tv_need_price).visibility = View.GONE
                findViewById<TextView>(R.id.tv_price).text = getString(R.string.double_price, UiUtils.formatPrice(this, price!!))
            }
        }
    }

    /**
     * Styles the whole of str as a muted, 80%-size, struck-out span and sets it as the view's
     * text. The three span flags differ only in whether text later inserted at a span edge would
     * be covered. The string is never edited afterwards, so each span covers exactly the range
     * from 0 to str.length.
     */
    private fun setStrikethroughText(context: Context, view: TextView, str: String) {
        val foregroundColorSpan = ForegroundColorSpan(UiUtils.getColor(context,R.color.line_dark_color))
        val relativeSizeSpan = RelativeSizeSpan(0.8f)
        val strikethroughSpan = StrikethroughSpan()//中划线
        val spannableString = SpannableString(str)
        spannableString.setSpan(foregroundColorSpan, 0, str.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(relativeSizeSpan, 0, str.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(strikethroughSpan, 0, str.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        view.setText(spannableString)
    }

    /**
     * Fetches card end dates from getCardEndTime and writes them into the header; no dialog is
     * built here, and showLoading runs on subscribe. Only RENEW_TYPE and RISING_STAR send a card
     * id, taken from periodCardName!!, so those types need the mPeriodCardName extra. Every other
     * type sends userPeriodCardId as null.
     */
    private fun initLoadingDialog() {
        val paramsMap = HashMap<String, String?>()
        if (type == "RENEW_TYPE" || type == "RISING_STAR") {
            paramsMap["userPeriodCardId"] = periodCardName!!
        } else {
            paramsMap["userPeriodCardId"] = null
        }
        StarHttpMethod.getApiService()
            ?.getCardEndTime(SPCache.readValue("access_token", ""), paramsMap)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe { showLoading() }
            ?.subscribe(object : BaseSmartSubscriber<CreateEndTimeModel>() {
                @SuppressLint("StringFormatInvalid")
                override fun handleSuccess(t: CreateEndTimeModel) {
                    // hideLoading runs only for status 200. A non-200 body that arrives as a
                    // success writes no dates and leaves both text views as they were.
                    if (t.status == 200) {
                        hideLoading()
                        try {
                            // RENEW_TYPE shows the new endTime in tv_extend_time and oldEndTime as
                            // validity. RISING_STAR clears the extend text and shows oldEndTime.
                            // Every other type shows endTime as validity. When data is null, the
                            // let yields null, and that null is passed as the format argument.
                            when (type) {
                                "RENEW_TYPE" -> {
                                    findViewById<TextView>(R.id.tv_extend_time).text = getString(
                                        R.string.extend_time,
                                        t.data?.let { DateUtils.formatDate(it.endTime, "yyyy-MM-dd") }
                                    )
                                    findViewById<TextView>(R.id.tv_star_card_validity).text =
                                        getString(
                                            R.string.end_time,
                                            t.data?.let { DateUtils.formatDate(it.oldEndTime, "yyyy-MM-dd") }
                                        )
                                }
                                "RISING_STAR" -> {
                                    findViewById<TextView>(R.id.tv_extend_time).text = ""
                                    findViewById<TextView>(R.id.tv_star_card_validity).text =
                                        getString(
                                            R.string.end_time,
                                            t.data?.let { DateUtils.formatDate(it.oldEndTime, "yyyy-MM-dd") }
                                        )
                                }
                                else -> {
                                    findViewById<TextView>(R.id.tv_star_card_validity).text =
                                        getString(
                                            R.string.end_time,
                                            t.data?.let { DateUtils.formatDate(it.endTime, "yyyy-MM-dd") }
                                        )
                                    findViewById<TextView>(R.id.tv_extend_time).text = ""
                                }
                            }
                        } catch (e: ParseException) {
                            // A ParseException from DateUtils.formatDate is only logged. Text set
                            // before the failing call stays in place, and the remaining views of
                            // that branch keep their old text.
                            e.printStackTrace()
                        }
                    }
                }

                override fun handleFailure(failMsg: String) {
                    hideLoading()
                    showToast(failMsg, 3)
                }

            })
    }

    /**
     * Copies the extras into the fields, wires the clicks, and builds paymentModels before the
     * adapter receives it. Option codes: 3 star coin, 1 wei_xin_payment, 0 ali_pay_payment, 2
     * hua_bei_payment. Example: BUY_STAR with category "1" gives [3, 1, 0, 2]. ENJOY_CARD_TYPE
     * with a category gives [3, 1, 0]. COINSPAYSUCCESS without a category gives [1, 0].
     */
    override fun initView(savedInstanceState: Bundle?) {
        intent.extras?.let {
            purchaseId = it.getString("purchaseId")
            periodCardCategoryId = it.getString("periodCardCategoryId")
            // getDouble returns 0.0 for an absent key, so price is non-null whenever the intent
            // has extras.
            price = it.getDouble("price")
            type = it.getString("type")
            periodCardName = it.getString("mPeriodCardName")
            userUnlimitedCardPurchaseId = it.getString("userUnlimitedCardPurchaseId")
            userStarCoinPurchaseId = it.getString("userStarCoinPurchaseId")
        }

        findViewById<ImageView>(R.id.iv_back_icon).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_exclamation).setOnClickListener(this)
        findViewById<Button>(R.id.btn_confirm_payment).setOnClickListener(this)

        // 设置RecyclerView的layoutManager和adapter
        val recyclerView = findViewById<RecyclerView>(R.id.payment_recyclerView)
        // Vertical scrolling is turned off in the layout manager, so the payment RecyclerView
        // never scrolls its own rows.
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Created once per screen. Later code fills purchaseId, userStarCoinPurchaseId,
        // userUnlimitedCardPurchaseId, periodCardCategoryId, hbFqNum and installment on this same
        // instance. requestPeriodCardPay, requestDelightfulCardPay and the non-star-coin branch of
        // requestStarCardCreate send it.
        payRequestModel = PayRequestModel()

        // Star-coin payment is offered only for these six types. The order of additions to
        // paymentModels is the order the adapter shows.
        if (TextUtils.equals(type, "H5_ACTIVITY11") || TextUtils.equals(type, "BUY_STAR") ||
            TextUtils.equals(type, "RENEW_TYPE") || TextUtils.equals(type, "RISING_STAR") ||
            TextUtils.equals(type, "ENJOY_CARD_TYPE") || TextUtils.equals(type, "ENJOY_CARD_TYPE_RENEWAL")
        ) {
            paymentModels.add(PaymentModel("星星币支付", 3))
        }
        paymentModels.add(
            PaymentModel(
                resources.getString(R.string.wei_xin_payment),
                1
            )
        )
        paymentModels.add(PaymentModel(resources.getString(R.string.ali_pay_payment), 0))
        if (!userStarCoinPurchaseId.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_payCoins).visibility = View.VISIBLE
            // Copied onto the shared model so that requestPeriodCardPay sends the star-coin order
            // id to the star-coin purchase endpoint that getPayment selects.
            payRequestModel?.userStarCoinPurchaseId = userStarCoinPurchaseId
        }

        if (!purchaseId.isNullOrEmpty()) {
            // Stored so that handlePayResult can read it back into PayExtraModel.purchaseId after
            // the Alipay SDK returns.
            SPCache.saveValue("purchaseId", purchaseId!!)
            payRequestModel?.purchaseId = purchaseId!!
        }
        if (!periodCardCategoryId.isNullOrEmpty()) {
            // isFlag stays true only for types not listed below, and only those types get the
            // hua_bei_payment option (code 2). The listed types instead copy the id their endpoint
            // expects into payRequestModel. Example: RENEW_TYPE with a category adds code 2, while
            // RISING_STAR does not.
            var isFlag = true
            when (type) {
                "ENJOY_CARD_TYPE" -> {
                    // Both unlimited-card types pay by userUnlimitedCardPurchaseId.
                    // STAR_DELIGHTFUL_CARD and RISING_STAR carry the category id instead.
                    payRequestModel?.userUnlimitedCardPurchaseId = userUnlimitedCardPurchaseId
                    isFlag = false
                }
                "STAR_DELIGHTFUL_CARD" -> {
                    payRequestModel?.periodCardCategoryId = periodCardCategoryId
                    isFlag = false
                }
                "ENJOY_CARD_TYPE_RENEWAL" -> {
                    payRequestModel?.userUnlimitedCardPurchaseId = userUnlimitedCardPurchaseId
                    isFlag = false
                }
                "RISING_STAR" -> {
                    payRequestModel?.periodCardCategoryId = periodCardCategoryId
                    isFlag = false
                }
            }
            if (isFlag) {
                paymentModels.add(
                    PaymentModel(
                        resources.getString(R.string.hua_bei_payment),
                        2
                    )
                )
            }
        }

        // The adapter receives this same list instance, so paymentModels must be complete before
        // this point.
        paymentAdapter = PaymentAdapter(R.layout.item_payment_layout, paymentModels)
        paymentAdapter?.bindToRecyclerView(findViewById(R.id.payment_recyclerView))
        // Must run before the observe call, because payExtraObserver's polling branch shows and
        // dismisses loadingDialog2.
        createLoadingDialog()
        // Outcomes from handlePayResult and queryAlipayTradeStatus arrive here through
        // PayExtraModelViewModel.
        PayExtraModelViewModel.payExtraModel.observe(this, payExtraObserver)
    }

    // 创建dialog
    private fun createLoadingDialog() {
        // Indeterminate progress dialog, used only while polling purchase status. Back presses and
        // outside touches cannot close it; it closes through the dismiss calls in
        // payExtraObserver. Every dismissal disposes the polling subscription, which ends the
        // repeat loop.
        loadingDialog2 =
            MaterialDialog.Builder(this)
                .content(R.string.payLoadingText)
                .progress(true, 0)
                .contentColor(UiUtils.getColor(this, android.R.color.black))
                .widgetColor(UiUtils.getColor(this, android.R.color.black))
                .dismissListener(DialogInterface.OnDismissListener {
                    disposable?.dispose()
                })
                .cancelable(false)
                .build()

        loadingDialog2?.setCanceledOnTouchOutside(false)
    }

    /**
     * payPath stays empty until getPayment handles a selection, so it serves as the check that a
     * method was chosen. Without a category, the type picks a star-coin order, the H5 activity or
     * a plain order payment. With a category, the type picks a card flow, and an unlisted type
     * creates a new star card. RISING_STAR and RENEW_TYPE choose endpoints from payChannel, so for
     * them payPath only gates this button.
     */
    override fun onViewClick(id: Int) {
        when (id) {
            R.id.btn_confirm_payment -> {
                // 判断支付方式
                if (payPath.isNullOrEmpty()) {
                    showShortToast("请选择支付方式")
                } else {
                    if (periodCardCategoryId.isNullOrEmpty()) {
                        // 用户支付星星币购买星星币走这里
                        if (TextUtils.equals(type, "COINSPAYSUCCESS")) {
                            // Without a category, these three cases cover star-coin orders, the H5
                            // activity, and every other order, including a product purchase
                            // carried by purchaseId.
                            requestStarCoinPurchase()
                        } else if (TextUtils.equals(type, "H5_ACTIVITY11")) {
                            requestActivity11Pay()
                        } else {
                            requestPeriodCardPay()
                            // The tracking event fires right after the request is started, not
                            // after it succeeds.
                            GrowingIO.getInstance().track("EtryorderPay")
                        }
                    } else {
                        when (type) {
                            "RISING_STAR" -> {
                                requestUpgradePeriodCard()
                            }
                            "RENEW_TYPE" -> {
                                requestRenewPeriodCard()
                            }
                            "ENJOY_CARD_TYPE_RENEWAL" -> {
                                // Both unlimited-card types share requestEnjoyCardPay; the renewal
                                // difference lives only in the payPath that getPayment chose.
                                requestEnjoyCardPay()
                            }
                            "STAR_DELIGHTFUL_CARD" -> {
                                requestDelightfulCardPay()
                            }
                            "ENJOY_CARD_TYPE" -> {
                                requestEnjoyCardPay()
                            }
                            else -> {
                                // 创建星卡订单
                                requestStarCardCreate()

                                // 支付统计
                                val instance = GrowingIO.getInstance();
                                // Sends EbuycardPay with the same category-to-star mapping as
                                // loadData's EbuycardPurchase: "1"→2, "2"→4, "3"→6, "8"→9. Other
                                // categories send no event.
                                val obj = JSONObject()
                                when (periodCardCategoryId) {
                                    "1" -> {
                                        obj.put("cardStar_var", "2")
                                        instance.track("EbuycardPay", obj)
                                    }
                                    "2" -> {
                                        obj.put("cardStar_var", "4")
                                        instance.track("EbuycardPay", obj)
                                    }
                                    "3" -> {
                                        obj.put("cardStar_var", "6")
                                        instance.track("EbuycardPay", obj)
                                    }
                                    "8" -> {
                                        obj.put("cardStar_var", "9")
                                        instance.track("EbuycardPay", obj)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            R.id.tv_exclamation -> {
                DialogUtils.showExclamationDialog(this)
            }
            R.id.iv_back_icon -> {
                onBackPressed()
            }
        }
    }

    /**
     * Two-step flow. createJointPurchase makes an order from price truncated to Int (99.9 becomes
     * 99), and the returned purchaseId is then paid through payPath. A fresh PayRequestModel holds
     * only that id, so the installment fields of the shared payRequestModel are not sent. Star
     * coin settles on the server and goes straight to PayResultActivity; Alipay and WeChat hand
     * off to their SDKs.
     */
    private fun requestActivity11Pay() {
        StarHttpMethod.getApiService()
            ?.createJointPurchase(
                SPCache.readValue("access_token", ""),
                CreateActivityRequestModel(price!!.toInt())
            )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe { showLoading() }
            ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<Activity11ResponseModel>>() {
                override fun handleSuccess(t: NewBaseResponseModel<Activity11ResponseModel>) {
                    // 支付请求
                    val payRequestModel = PayRequestModel()
                    // A null data yields a null purchaseId, which is still sent to the pay
                    // endpoint.
                    payRequestModel.purchaseId = t.data?.purchaseId
                    // Star-coin payment returns only a base response, so it goes through
                    // payBaseByUrl. The SDK paths need the signed fields carried by
                    // PayResponseModel.
                    if (payPath == "marketing/activity/record/starCoinTradeAppPay") {
                        StarHttpMethod.getApiService()
                            ?.payBaseByUrl(payPath!!, payRequestModel, SPCache.readValue("access_token", ""))
                            ?.compose(RxUtils.smartApplySchedulers(this@PayActivity))
                            ?.subscribe(object : BaseSmartSubscriber<BaseResponseModel>() {
                                override fun handleSuccess(t: BaseResponseModel) {
                                    // finish runs in onArrival, so this screen closes only once
                                    // the result page has been reached. Every navigate-then-finish
                                    // call below follows the same pattern.
                                    ARouter.getInstance().build("/pay/PayResultActivity")
                                        .withString("type", type)
                                        .navigation(this@PayActivity, object : NavCallback() {
                                            override fun onArrival(postcard: Postcard) {
                                                finish()
                                            }
                                        })
                                }

                                override fun handleFailure(failMsg: String) {
                                    showToast(failMsg, 3)
                                }

                            })
                    } else {
                        StarHttpMethod.getApiService()
                            ?.payByUrl(payPath!!, payRequestModel, SPCache.readValue("access_token", ""))
                            ?.compose(RxUtils.newSmartApplySchedulers(this@PayActivity))
                            ?.subscribe(object : BaseSmartSubscriber<PayResponseModel>() {
                                @SuppressLint("CheckResult")
                                override fun handleSuccess(b: PayResponseModel) {
                                    when (payPath) {
                                        "marketing/activity/record/alipayTradeAppPay" -> {
                                            // PayTask.payV2 blocks until the Alipay flow ends, so
                                            // it runs on a new thread. The second argument asks
                                            // the SDK to show its own loading indicator. The
                                            // returned map is delivered on the main thread, and
                                            // there handlePayResult may set LiveData values.
                                            Observable.create<Any> {
                                                val alipay = PayTask(this@PayActivity)
                                                val result = alipay.payV2(b.result, true)
                                                it.onNext(result)
                                            }.subscribeOn(Schedulers.newThread())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(object : DefaultObserver<Any>() {
                                                    override fun onNext(t: Any) {
                                                        // The cast relies on payV2 returning a Map<String,
                                                        // String>, which PayResult wraps.
                                                        val payResult = PayResult(t as Map<String, String>)
                                                        handlePayResult(payResult)
                                                    }

                                                    override fun onComplete() {

                                                    }

                                                    override fun onError(e: Throwable) {

                                                    }

                                                })
                                        }
                                        "marketing/activity/record/wechatPay" -> {
                                            // Builds the WeChat app-pay request from fields the
                                            // server returned already signed. packageValue is the
                                            // fixed "Sign=WXPay" value this request type uses.
                                            // sendReq only hands the request to the WeChat app; no
                                            // code here reads the payment outcome from it.
                                            val api = WXAPIFactory.createWXAPI(
                                                this@PayActivity,
                                                "YOUR_WECHAT_APP_ID"
                                            )
                                            val weChatPayRequestRequest = PayReq()
                                            weChatPayRequestRequest.appId = b.appid
                                            weChatPayRequestRequest.partnerId = b.partnerid
                                            weChatPayRequestRequest.prepayId = b.prepayid
                                            weChatPayRequestRequest.packageValue = "Sign=WXPay"
                                            weChatPayRequestRequest.nonceStr = b.noncestr
                                            weChatPayRequestRequest.timeStamp = b.timestamp
                                            weChatPayRequestRequest.sign = b.sign
                                            api.sendReq(weChatPayRequestRequest)
                                        }
                                    }
                                }
                                override fun handleFailure(failMsg: String) {
                                    hideLoading()
                                    showToast(failMsg, 3)
                                }
                            })
                    }
                }

                override fun handleFailure(failMsg: String) {
                    hideLoading()
                    showToast(failMsg, 3)
                }
            })
    }

    /**
     * Creates a star-coin order for price over payChannel, then pays it on that channel. Only
     * ALIPAY and WEIXIN continue. Any other channel, STAR included, stops after the order is
     * created. The order id from the response is dereferenced with !!.
     */
    private fun requestStarCoinPurchase() {
        // 创建星币订单
        StarHttpMethod.getApiService()
            ?.createStarCoinPurchase(
                SPCache.readValue("access_token", ""),
                StarCoinsPurchaseRequestModel(price, payChannel)
            )
            ?.compose(RxUtils.newSmartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<StarCoinsPurchaseResponseModel>() {
                override fun handleSuccess(t: StarCoinsPurchaseResponseModel) {
                    when (payChannel) {
                        "ALIPAY" -> {
                            requestStarCoinAlipay(t.userStarCoinPurchaseId!!)
                        }
                        "WEIXIN" -> {
                            requestStarCoinWechat(t.userStarCoinPurchaseId!!)
                        }
                    }
                }

                override fun handleFailure(failMsg: String) {
                    hideLoading()
                    showToast(failMsg, 3)
                }

            })
    }

    // 请求星币支付宝支付
    private fun requestStarCoinAlipay(userStarCoinPurchaseId: Int) {
        // Pays an existing star-coin order through Alipay. The request body reuses
        // StarCoinsPurchaseResponseModel, carrying the order id and "ALIPAY". The returned order
        // string goes to PayTask as in the other Alipay paths, and the outcome lands in
        // handlePayResult.
        StarHttpMethod.getApiService()
            ?.payStarCoinsByAlipay(
                SPCache.readValue("access_token", ""),
                StarCoinsPurchaseResponseModel(0, userStarCoinPurchaseId, "ALIPAY")
            )
            ?.compose(RxUtils.newSmartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<PayResponseModel>() {
                @SuppressLint("CheckResult")
                override fun handleSuccess(b: PayResponseModel) {
                    Observable.create<Any> {
                        val alipay = PayTask(this@PayActivity)
                        val result = alipay.payV2(b.result, true)
                        it.onNext(result)
                    }.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : DefaultObserver<Any>() {
                            override fun onNext(t: Any) {
                                val payResult = PayResult(t as Map<String, String>)
                                handlePayResult(payResult)
                            }

                            override fun onComplete() {

                            }

                            override fun onError(e: Throwable) {

                            }

                        })
                }

                override fun handleFailure(failMsg: String) {
                    showShortToast(failMsg)
                }

            })
    }

    // 请求星币微信支付
    private fun requestStarCoinWechat(userStarCoinPurchaseId: Int) {
        // WeChat counterpart of requestStarCoinAlipay. It hides loading before launching WeChat
        // and fills PayReq from the top-level response fields.
        StarHttpMethod.getApiService()
            ?.payStarCoinsByWeChat(
                SPCache.readValue("access_token", ""),
                StarCoinsPurchaseResponseModel(0, userStarCoinPurchaseId, "WEIXIN")
            )
            ?.compose(RxUtils.newSmartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<PayResponseModel>() {
                override fun handleSuccess(t: PayResponseModel) {
                    hideLoading()
                    val api = WXAPIFactory.createWXAPI(this@PayActivity, "YOUR_WECHAT_APP_ID")
                    val weChatPayRequestRequest = PayReq()
                    weChatPayRequestRequest.appId = t.appid
                    weChatPayRequestRequest.partnerId = t.partnerid
                    weChatPayRequestRequest.prepayId = t.prepayid
                    weChatPayRequestRequest.packageValue = "Sign=WXPay"
                    weChatPayRequestRequest.nonceStr = t.noncestr
                    weChatPayRequestRequest.timeStamp = t.timestamp
                    weChatPayRequestRequest.sign = t.sign
                    api.sendReq(weChatPayRequestRequest)
                }

                override fun handleFailure(failMsg: String) {
                    hideLoading()
                    showToast(failMsg, 3)
                }

            })
    }

    /**
     * Serves both ENJOY_CARD_TYPE and ENJOY_CARD_TYPE_RENEWAL. For each channel, getPayment chose
     * either the v4_9_8 or the renewal endpoint, so payPath alone tells the two apart. A separate
     * PayEnjoyRequestModel carries only userUnlimitedCardPurchaseId. payPath!! relies on the empty
     * check in onViewClick.
     */
    private fun requestEnjoyCardPay() {
        val payEnjoyRequestModel = PayEnjoyRequestModel()
        payEnjoyRequestModel.userUnlimitedCardPurchaseId = userUnlimitedCardPurchaseId
        StarHttpMethod.getApiService()
            ?.payEnjoyCardByUrl(payPath!!, payEnjoyRequestModel, SPCache.readValue("access_token", ""))
            ?.compose(RxUtils.smartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<StarMonthPayResponseModel>() {
                @SuppressLint("CheckResult")
                override fun handleSuccess(t: StarMonthPayResponseModel) {
                    // Star-coin paths settle on the server. Status 200 goes straight to
                    // PayResultActivity, and any other status shows the server message, which
                    // message!! requires to be present.
                    if (payPath == "userUnlimitedCardPurchase/starCoinPayForUserUnlimitedCard/v4_9_8" || payPath == "userUnlimitedCardPurchase/starCoinPayForUserUnlimitedCard/renewal") {
                        if (t.status == 200) {
                            ARouter.getInstance().build("/pay/PayResultActivity")
                                .withString("type", type)
                                .navigation(this@PayActivity, object : NavCallback() {
                                    override fun onArrival(postcard: Postcard) {
                                        finish()
                                    }
                                })
                        } else {
                            showShortToast(t.message!!)
                        }
                    } else {
                        if (t.status == 200) {
                            if (payPath != "userUnlimitedCardPurchase/starCoinPayForUserUnlimitedCard/v4_9_8" && payPath != "userUnlimitedCardPurchase/starCoinPayForUserUnlimitedCard/renewal") {
                                // SDK data sits under t.data here, unlike the top-level fields of
                                // PayResponseModel. A null data or null result skips the SDK call
                                // without any message.
                                val b = t.data
                                if (payPath == "userUnlimitedCardPurchase/alipayTradeAppPayForUserUnlimitedCard/v4_9_8") {
                                    if (b?.result != null) {
                                        Observable.create<Any> {
                                            val alipay = PayTask(this@PayActivity)
                                            val result = alipay.payV2(b.result, true)
                                            it.onNext(result)
                                        }.subscribeOn(Schedulers.newThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(object : DefaultObserver<Any>() {
                                                override fun onNext(t: Any) {
                                                    val payResult = PayResult(t as Map<String, String>)
                                                    handlePayResult(payResult)
                                                }

                                                override fun onComplete() {

                                                }

                                                override fun onError(e: Throwable) {

                                                }
                                            })
                                    }
                                } else if (payPath == "userUnlimitedCardPurchase/alipayTradeAppPayForUserUnlimitedCard/renewal") {
                                    if (b?.result != null) {
                                        Observable.create<Any> {
                                            val alipay = PayTask(this@PayActivity)
                                            val result = alipay.payV2(b.result, true)
                                            it.onNext(result)
                                        }.subscribeOn(Schedulers.newThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(object : DefaultObserver<Any>() {
                                                override fun onNext(t: Any) {
                                                    val payResult = PayResult(t as Map<String, String>)
                                                    handlePayResult(payResult)
                                                }

                                                override fun onComplete() {

                                                }

                                                override fun onError(e: Throwable) {

                                                }
                                            })
                                    }
                                } else if (payPath == "userUnlimitedCardPurchase/wechatPayForUserUnlimitedCard/v4_9_8") {
                                    if (b != null) {
                                        val api = WXAPIFactory.createWXAPI(
                                            this@PayActivity,
                                            "YOUR_WECHAT_APP_ID"
                                        )
                                        val weChatPayRequestRequest = PayReq()
                                        weChatPayRequestRequest.appId = b.appid
                                        weChatPayRequestRequest.partnerId = b.partnerid
                                        weChatPayRequestRequest.prepayId = b.prepayid
                                        weChatPayRequestRequest.packageValue = "Sign=WXPay"
                                        weChatPayRequestRequest.nonceStr = b.noncestr
                                        weChatPayRequestRequest.timeStamp = b.timestamp
                                        weChatPayRequestRequest.sign = b.sign
                                        api.sendReq(weChatPayRequestRequest)
                                    }

                                } else if (payPath == "userUnlimitedCardPurchase/wechatPayForUserUnlimitedCard/renewal") {

                                    if (b != null) {
                                        val api = WXAPIFactory.createWXAPI(
                                            this@PayActivity,
                                            "YOUR_WECHAT_APP_ID"
                                        )
                                        val weChatPayRequestRequest = PayReq()
                                        weChatPayRequestRequest.appId = b.appid
                                        weChatPayRequestRequest.partnerId = b.partnerid
                                        weChatPayRequestRequest.prepayId = b.prepayid
                                        weChatPayRequestRequest.packageValue = "Sign=WXPay"
                                        weChatPayRequestRequest.nonceStr = b.noncestr
                                        weChatPayRequestRequest.timeStamp = b.timestamp
                                        weChatPayRequestRequest.sign = b.sign
                                        api.sendReq(weChatPayRequestRequest)
                                    }
                                }
                            } else {
                                ARouter.getInstance().build("/pay/PayResultActivity")
                                    .withString("type", type)
                                    .navigation(this@PayActivity, object : NavCallback() {
                                        override fun onArrival(postcard: Postcard) {
                                            finish()
                                        }
                                    })
                            }
                        }
                    }
                }

                override fun handleFailure(failMsg: String) {
                    showToast(failMsg, 3)
                }

            })
    }

    /**
     * Pays the STAR_DELIGHTFUL_CARD deposit with the shared payRequestModel, which initView filled
     * with periodCardCategoryId. This type is offered no star-coin option, so only the Alipay and
     * WeChat paths are handled. A non-200 status does nothing.
     */
    private fun requestDelightfulCardPay() {
        StarHttpMethod.getApiService()
            ?.payStarMonthByUrl(
                payPath!!,
                payRequestModel!!,
                SPCache.readValue("access_token", "")
            )
            ?.compose(RxUtils.smartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<StarMonthPayResponseModel>() {
                @SuppressLint("CheckResult")
                override fun handleSuccess(t: StarMonthPayResponseModel) {
                    if (t.status == 200) {
                        val b = t.data
                        if (payPath == "user/card/aliPayForDelightfulCardDeposit") {
                            if (b?.result != null) {
                                Observable.create<Any> {
                                    val alipay = PayTask(this@PayActivity)
                                    val result = alipay.payV2(b.result, true)
                                    it.onNext(result)
                                }.subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : DefaultObserver<Any>() {
                                        override fun onNext(t: Any) {
                                            val payResult = PayResult(t as Map<String, String>)
                                            handlePayResult(payResult)
                                        }

                                        override fun onComplete() {

                                        }

                                        override fun onError(e: Throwable) {

                                        }
                                    })
                            }
                        } else if (payPath == "user/card/weChatPayForStarDelightfulCardDeposit") {
                            if (b != null) {
                                val api = WXAPIFactory.createWXAPI(
                                    this@PayActivity,
                                    "YOUR_WECHAT_APP_ID"
                                )
                                val weChatPayRequestRequest = PayReq()
                                weChatPayRequestRequest.appId = b.appid
                                weChatPayRequestRequest.partnerId = b.partnerid
                                weChatPayRequestRequest.prepayId = b.prepayid
                                weChatPayRequestRequest.packageValue = "Sign=WXPay"
                                weChatPayRequestRequest.nonceStr = b.noncestr
                                weChatPayRequestRequest.timeStamp = b.timestamp
                                weChatPayRequestRequest.sign = b.sign
                                api.sendReq(weChatPayRequestRequest)
                            }
                        }
                    }
                }

                override fun handleFailure(failMsg: String) {
                    showToast(failMsg, 3)
                }

            })
    }

    /**
     * Default card flow. createPeriodCardPurchaseByUser makes an order for the category and
     * channel, and its userPeriodCardPurchaseId is then paid. Star coin uses a fresh model and
     * settles at once. Other channels write the id into the shared payRequestModel, so any hbFqNum
     * and installment set for code 2 go along. getPayment maps code 2 to an Alipay path, so it
     * takes the Alipay branch.
     */
    @SuppressLint("CheckResult")
    private fun requestStarCardCreate() {
        // 16 is only the initial capacity. A null category or channel is kept as an entry with a
        // null value.
        val paramMap = HashMap<String, String?>(16)
        paramMap["marketingPeriodCardCategoryId"] = periodCardCategoryId
        paramMap["payChannel"] = payChannel


        StarHttpMethod.getApiService()
            ?.createPeriodCardPurchaseByUser(SPCache.readValue("access_token", ""), paramMap)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe { showLoading() }
            ?.subscribe(object :
                BaseSmartSubscriber<NewBaseResponseModel<CreateStarCardResponseModel>>() {
                override fun handleSuccess(b: NewBaseResponseModel<CreateStarCardResponseModel>) {
                    if (payPath == "user/periodCard/starCoinTradeAppPayForPeriodCardForApp") {
                        val payRequestModel = PayRequestModel()
                        payRequestModel.userPeriodCardPurchaseId = b.data?.userPeriodCardPurchaseId
                        StarHttpMethod.getApiService()
                            ?.payBaseByUrl(payPath!!, payRequestModel, SPCache.readValue("access_token", ""))
                            ?.compose(RxUtils.smartApplySchedulers(this@PayActivity))
                            ?.subscribe(object : BaseSmartSubscriber<BaseResponseModel>() {
                                override fun handleSuccess(t: BaseResponseModel) {
                                    // Posted before navigating. payExtraObserver posts the same
                                    // event on its card-purchase success path, so both payment
                                    // routes end with the same notification.
                                    EventBus.getDefault().post(MineStarReLoadModel(true))
                                    ARouter.getInstance().build("/pay/PayResultActivity")
                                        .withString("type", "star_card")
                                        .withString("periodCardCategoryId", periodCardCategoryId)
                                        .navigation(this@PayActivity, object : NavCallback() {
                                            override fun onArrival(postcard: Postcard) {
                                                finish()
                                            }
                                        })
                                }

                                override fun handleFailure(failMsg: String) {
                                    showToast(failMsg, 3)
                                }

                            })
                    } else {
                        // Skipped entirely when either value is missing, and nothing is shown in
                        // that case.
                        if (payRequestModel != null && !payPath.isNullOrEmpty()) {
                            payRequestModel?.userPeriodCardPurchaseId = b.data?.userPeriodCardPurchaseId
                            StarHttpMethod.getApiService()
                                ?.payByUrl(
                                    payPath!!,
                                    payRequestModel!!,
                                    SPCache.readValue("access_token", "")
                                )
                                ?.compose(RxUtils.newSmartApplySchedulers(this@PayActivity))
                                ?.subscribe(object : BaseSmartSubscriber<PayResponseModel>() {
                                    @SuppressLint("CheckResult")
                                    override fun handleSuccess(t: PayResponseModel) {
                                        when (payPath) {
                                            "purchase/alipayTradeAppPayForNewDepositPurchase/v450", "user/periodCard/alipayTradeAppPayForPeriodCardForApp/v450" -> {
                                                Observable.create<Any> {
                                                    val alipay = PayTask(this@PayActivity)
                                                    val result = alipay.payV2(t.result, true)
                                                    it.onNext(result)
                                                }.subscribeOn(Schedulers.newThread())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(object : DefaultObserver<Any>() {
                                                        override fun onNext(t: Any) {
                                                            val payResult =
                                                                PayResult(t as Map<String, String>)
                                                            handlePayResult(payResult)
                                                        }

                                                        override fun onComplete() {

                                                        }

                                                        override fun onError(e: Throwable) {

                                                        }
                                                    })
                                            }
                                            "purchase/wechatPayForNewDepositPurchase/v450", "user/periodCard/weChatPayForPeriodCardForApp/v450" -> {
                                                val api = WXAPIFactory.createWXAPI(
                                                    this@PayActivity,
                                                    "YOUR_WECHAT_APP_ID"
                                                )
                                                val weChatPayRequestRequest = PayReq()
                                                weChatPayRequestRequest.appId = t.appid
                                                weChatPayRequestRequest.partnerId = t.partnerid
                                                weChatPayRequestRequest.prepayId = t.prepayid
                                                weChatPayRequestRequest.packageValue = "Sign=WXPay"
                                                weChatPayRequestRequest.nonceStr = t.noncestr
                                                weChatPayRequestRequest.timeStamp = t.timestamp
                                                weChatPayRequestRequest.sign = t.sign
                                                api.sendReq(weChatPayRequestRequest)
                                            }
                                        }

                                    }

                                    override fun handleFailure(failMsg: String) {
                                        hideLoading()
                                        showToast(failMsg, 3)
                                    }

                                })
                        }
                    }
                }

                override fun handleFailure(failMsg: String) {
                    hideLoading()
                    showToast(failMsg, 3)
                }

            })
    }

    /**
     * Upgrades the card named by periodCardName to a type derived from periodCardCategoryId, then
     * pays on payChannel. Example: "3" sends SIX_STAR, while "8", "1" or any unlisted value sends
     * NINE_STAR. Each channel calls its own endpoint keyed by userUpgradePeriodCardPurchaseId, and
     * payPath is not used. payChannel!! and periodCardName!! must both be set.
     */
    @SuppressLint("CheckResult")
    private fun requestUpgradePeriodCard() {
        val paramMap = HashMap<String, String>(16)
        paramMap["periodCardId"] = periodCardName!!
        paramMap["payChannel"] = payChannel!!

        when (periodCardCategoryId) {
            "2" -> paramMap["upgradeToCardType"] = "FOUR_STAR"
            "3" -> paramMap["upgradeToCardType"] = "SIX_STAR"
            else -> paramMap["upgradeToCardType"] = "NINE_STAR"
        }

        StarHttpMethod.getApiService()
            ?.createUpgradePeriodCardPurchase(SPCache.readValue("access_token", ""), paramMap)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe { showLoading() }
            ?.subscribe(object : BaseSmartSubscriber<CreateUpgradePeriodCardPurchaseModel>() {
                override fun handleSuccess(t: CreateUpgradePeriodCardPurchaseModel) {
                    if (t.status == 200) {
                        // STAR is the star-coin option. Any other channel string does nothing
                        // after the upgrade order is created.
                        when (payChannel) {
                            "WEIXIN" -> {
                                val paramsMap = HashMap<String, String>(16)
                                // toString on a null-safe chain yields the text "null" when data
                                // is missing, and that text is sent as the id.
                                paramsMap["userUpgradePeriodCardPurchaseId"] = t.data?.userUpgradePeriodCardPurchaseId.toString()
                                paramsMap["tradeType"] = "APP"
                                paramsMap["payScene"] = ""

                                StarHttpMethod.getApiService()
                                    ?.payUpgradePeriodCardByWeChat(SPCache.readValue("access_token", ""), paramsMap)
                                    ?.compose(RxUtils.smartApplySchedulers(this@PayActivity))
                                    ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<WeChatCreateRenewModel>>() {
                                        override fun handleSuccess(t: NewBaseResponseModel<WeChatCreateRenewModel>) {
                                            hideLoading()
                                            val api = WXAPIFactory.createWXAPI(
                                                this@PayActivity,
                                                "YOUR_WECHAT_APP_ID"
                                            )
                                            val weChatPayRequestRequest = PayReq()
                                            weChatPayRequestRequest.appId = t.data?.appid
                                            weChatPayRequestRequest.partnerId = t.data?.partnerid
                                            weChatPayRequestRequest.prepayId = t.data?.prepayid
                                            weChatPayRequestRequest.packageValue = "Sign=WXPay"
                                            weChatPayRequestRequest.nonceStr = t.data?.noncestr
                                            weChatPayRequestRequest.timeStamp = t.data?.timestamp
                                            weChatPayRequestRequest.sign = t.data?.sign
                                            api.sendReq(weChatPayRequestRequest)
                                        }

                                        override fun handleFailure(failMsg: String) {
                                            hideLoading()
                                            showToast(failMsg, 3)
                                        }
                                    })
                            }
                            "ALIPAY" -> {
                                val paramsMap = HashMap<String, String>(16)
                                paramsMap["userUpgradePeriodCardPurchaseId"] = t.data?.userUpgradePeriodCardPurchaseId.toString()
                                StarHttpMethod.getApiService()
                                    ?.payUpgradePeriodCardByAlipay(SPCache.readValue("access_token", ""), paramsMap)
                                    ?.compose(RxUtils.smartApplySchedulers(this@PayActivity))
                                    ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<AlipayCreateRenewModel>>() {
                                        override fun handleSuccess(b: NewBaseResponseModel<AlipayCreateRenewModel>) {
                                            Observable.create<Any> {
                                                val alipay = PayTask(this@PayActivity)
                                                val result = alipay.payV2(b.data?.result, true)
                                                it.onNext(result)
                                            }.subscribeOn(Schedulers.newThread())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(object : DefaultObserver<Any>() {
                                                    override fun onNext(t: Any) {
                                                        val payResult =
                                                            PayResult(t as Map<String, String>)
                                                        handlePayResult(payResult)
                                                    }

                                                    override fun onComplete() {

                                                    }

                                                    override fun onError(e: Throwable) {

                                                    }
                                                })
                                        }

                                        override fun handleFailure(failMsg: String) {
                                            showToast(failMsg, 3)
                                        }
                                    })
                            }
                            "STAR" -> {
                                val paramsMap = HashMap<String, String>(16)
                                paramsMap["userUpgradePeriodCardPurchaseId"] = t.data?.userUpgradePeriodCardPurchaseId.toString()

                                StarHttpMethod.getApiService()
                                    ?.payUpgradePeriodCardByStarCoin(SPCache.readValue("access_token", ""), paramsMap)
                                    ?.compose(RxUtils.smartApplySchedulers(this@PayActivity))
                                    ?.subscribe(object : BaseSmartSubscriber<BaseResponseModel>() {
                                        // A star-coin upgrade completes on the server, so this
                                        // does what payExtraObserver's RISING_STAR branch does
                                        // after an SDK success. It posts both refresh events,
                                        // opens MainActivity and selects page 3 through
                                        // SwitchMainViewPagerViewModel. This screen is not
                                        // finished here.
                                        override fun handleSuccess(t: BaseResponseModel) {
                                            EventBus.getDefault().post(RenewsStareCardModel(true, "0"))
                                            EventBus.getDefault().post(RisingStarCardResponseModel(true, periodCardCategoryId))
                                            ARouter.getInstance().build("/main/MainActivity").navigation()
                                            SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(3)
                                        }

                                        override fun handleFailure(failMsg: String) {
                                            hideLoading()
                                            showToast(failMsg, 3)
                                        }
                                    })
                            }
                        }
                    }
                }

                override fun handleFailure(failMsg: String) {
                    hideLoading()
                    showToast(failMsg, 3)
                }
            })


    }

    /**
     * Renews the card named by periodCardName. createUserRenewPeriodCardPurchase returns
     * userRenewPeriodCardPurchaseId, which the chosen channel pays. WEIXIN and ALIPAY go through
     * helpers that launch the SDK. STAR pays on the server and opens MineStarCardActivity with
     * status 4. A non-200 create response does nothing further.
     */
    @SuppressLint("CheckResult")
    private fun requestRenewPeriodCard() {
        val paramMap = HashMap<String, String>(16)
        paramMap["periodCardId"] = periodCardName!!
        paramMap["payChannel"] = payChannel!!

        StarHttpMethod.getApiService()
            ?.createUserRenewPeriodCardPurchase(SPCache.readValue("access_token", ""), paramMap)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe { showLoading() }
            ?.subscribe(object : BaseSmartSubscriber<CreateUserRenewPeriodCardPurchaseModel>() {
                override fun handleSuccess(t: CreateUserRenewPeriodCardPurchaseModel) {
                    if (t.status == 200) {
                        when (payChannel) {
                            "WEIXIN" -> {
                                requestRenewWechat(t.data?.userRenewPeriodCardPurchaseId.toString())
                            }
                            "ALIPAY" -> {
                                requestRenewAlipay(t.data?.userRenewPeriodCardPurchaseId.toString())
                            }
                            "STAR" -> {
                                val paramsMap = HashMap<String, String>(16)
                                paramsMap["userRenewPeriodCardPurchaseId"] =
                                    t.data?.userRenewPeriodCardPurchaseId.toString()

                                StarHttpMethod.getApiService()
                                    ?.payRenewPeriodCardByStarCoin(SPCache.readValue("access_token", ""), paramsMap)
                                    ?.compose(RxUtils.smartApplySchedulers(this@PayActivity))
                                    ?.subscribe(object : BaseSmartSubscriber<BaseResponseModel>() {
                                        override fun handleSuccess(model: BaseResponseModel) {
                                            // MineStarCardActivity with status 4 is the same
                                            // destination payExtraObserver uses for a paid
                                            // RENEW_TYPE, so both channels end in the same place.
                                            ARouter.getInstance().build("/mine/MineStarCardActivity")
                                                .withInt("status", 4)
                                                .navigation(this@PayActivity, object : NavCallback() {
                                                    override fun onArrival(postcard: Postcard) {
                                                        finish()
                                                    }
                                                })
                                        }

                                        override fun handleFailure(failMsg: String) {
                                            hideLoading()
                                            showToast(failMsg, 3)
                                        }
                                    })
                            }
                        }

                    }
                }

                override fun handleFailure(failMsg: String) {
                    hideLoading()
                    showToast(failMsg, 3)
                }
            })
    }

    /**
     * Requests the signed WeChat fields for the renewal order. Unlike the upgrade flow, this
     * response model carries them at top level rather than under data.
     */
    private fun requestRenewWechat(userRenewPeriodCardPurchaseId: String) {
        val paramsMap = HashMap<String, String>(16)
        paramsMap["userRenewPeriodCardPurchaseId"] = userRenewPeriodCardPurchaseId
        paramsMap["tradeType"] = "APP"
        // Same tradeType and empty payScene as the WeChat request in the upgrade flow.
        paramsMap["payScene"] = ""

        StarHttpMethod.getApiService()
            ?.payRenewPeriodCardByWeChat(SPCache.readValue("access_token", ""), paramsMap)
            ?.compose(RxUtils.smartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<WeChatCreateRenewModel>() {
                override fun handleSuccess(t: WeChatCreateRenewModel) {
                    hideLoading()
                    val api = WXAPIFactory.createWXAPI(this@PayActivity, "YOUR_WECHAT_APP_ID")
                    val weChatPayRequestRequest = PayReq()
                    weChatPayRequestRequest.appId = t.appid
                    weChatPayRequestRequest.partnerId = t.partnerid
                    weChatPayRequestRequest.prepayId = t.prepayid
                    weChatPayRequestRequest.packageValue = "Sign=WXPay"
                    weChatPayRequestRequest.nonceStr = t.noncestr
                    weChatPayRequestRequest.timeStamp = t.timestamp
                    weChatPayRequestRequest.sign = t.sign
                    api.sendReq(weChatPayRequestRequest)
                }

                override fun handleFailure(failMsg: String) {
                    hideLoading()
                    showToast(failMsg, 3)
                }
            })
    }

    /**
     * Requests the Alipay order string for a renewal and launches PayTask. selectedPayment!!
     * relies on getPayment having run. Code 2 also reaches this method because getPayment maps it
     * to ALIPAY. In that case it needs hbFqNum on payRequestModel to be non-null; getPayment
     * clears that value for every other code and otherwise passes the model to
     * showInstallmentDialog.
     */
    private fun requestRenewAlipay(userRenewPeriodCardPurchaseId: String) {
        val paramsMap = HashMap<String, String>(16)
        paramsMap["userRenewPeriodCardPurchaseId"] = userRenewPeriodCardPurchaseId
        // 支付宝全款支付时hbFqNum传空串，花呗分期时传所选期数
        if (selectedPayment!!.payment == 0) {
            paramsMap["hbFqNum"] = ""
        }else {
            paramsMap["hbFqNum"] = payRequestModel!!.hbFqNum!!
        }

        StarHttpMethod.getApiService()
            ?.payRenewPeriodCardByAlipay(SPCache.readValue("access_token", ""), paramsMap)
            ?.compose(RxUtils.smartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<AlipayCreateRenewModel>() {
                @SuppressLint("CheckResult")
                override fun handleSuccess(b: AlipayCreateRenewModel) {

                    Observable.create<Any> {
                        val alipay = PayTask(this@PayActivity)
                        val result = alipay.payV2(b.result, true)
                        it.onNext(result)
                    }.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : DefaultObserver<Any>() {
                            override fun onNext(t: Any) {
                                val payResult =
                                    PayResult(t as Map<String, String>)
                                handlePayResult(payResult)
                            }

                            override fun onComplete() {

                            }

                            override fun onError(e: Throwable) {

                            }
                        })

                }

                override fun handleFailure(failMsg: String) {
                    showToast(failMsg, 3)
                }
            })
    }

    // 支付请求
    private var payRequestModel: PayRequestModel? = null

    /**
     * Pays an existing order, such as a product purchase or star-coin order, by sending the shared
     * payRequestModel to payPath. The response is dispatched by path: the three Alipay paths
     * launch PayTask, and the three WeChat paths send a PayReq.
     */
    @SuppressLint("CheckResult")
    private fun requestPeriodCardPay() {
        StarHttpMethod.getApiService()
            ?.payByUrl(payPath!!, payRequestModel!!, SPCache.readValue("access_token", ""))
            ?.compose(RxUtils.newSmartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<PayResponseModel>() {
                override fun handleSuccess(b: PayResponseModel) {
                    when (payPath) {
                        "purchase/alipayTradeAppPayForNewDepositPurchase/v450","user/periodCard/alipayTradeAppPayForPeriodCardForApp/v450" , "purchase/alipayTradeAppPayForUserStarCoin" -> {
                            Observable.create<Any> {
                                val alipay = PayTask(this@PayActivity)
                                val result = alipay.payV2(b.result, true)
                                it.onNext(result)
                            }.subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : DefaultObserver<Any>() {
                                    override fun onNext(t: Any) {
                                        val payResult =
                                            PayResult(t as Map<String, String>)
                                        handlePayResult(payResult)
                                    }

                                    override fun onComplete() {

                                    }

                                    override fun onError(e: Throwable) {

                                    }
                                })
                        }
                        "purchase/wechatPayForNewDepositPurchase/v450", "user/periodCard/weChatPayForPeriodCardForApp/v450", "purchase/wechatPayForUserStarCoin" -> {
                            val api = WXAPIFactory.createWXAPI(
                                this@PayActivity,
                                "YOUR_WECHAT_APP_ID"
                            )
                            val weChatPayRequestRequest = PayReq()
                            weChatPayRequestRequest.appId = b.appid
                            weChatPayRequestRequest.partnerId = b.partnerid
                            weChatPayRequestRequest.prepayId = b.prepayid
                            weChatPayRequestRequest.packageValue = "Sign=WXPay"
                            weChatPayRequestRequest.nonceStr = b.noncestr
                            weChatPayRequestRequest.timeStamp = b.timestamp
                            weChatPayRequestRequest.sign = b.sign
                            api.sendReq(weChatPayRequestRequest)
                        }
                    }
                }

                override fun handleFailure(failMsg: String) {
                    showToast(failMsg, 3)
                }
            })
    }

    /**
     * Turns an Alipay SDK result into a PayExtraModel for payExtraObserver, or into a toast.
     * tradeNo is cleared before parsing, so a failed parse cannot leave the previous payment's
     * number for queryAlipayTradeStatus. Example: "6001" publishes payStatus -2, while "6002" and
     * "5000" publish nothing, and the screen stays as it is.
     */
    private fun handlePayResult(result: PayResult) {
        val resultStatus = result.resultStatus
        LogUtils.logError(logTag, "成功获取支付数据$resultStatus")
        val payExtraModel = PayExtraModel()
        // Read back from SPCache, where initView stores purchaseId when that extra is non-empty.
        payExtraModel.purchaseId = SPCache.readValue("purchaseId", "")
        val jsonObject: JSONObject?
        tradeNo = null
        try {
            // getString returns a nested object's JSON text as well as a plain string value, so
            // the re-parse works whether the SDK sends that field as an object or as a string.
            jsonObject = JSONObject(result.result)
            // out_trade_no is nested inside the "alipay_trade_app_pay_response" object of the
            // result string. If parsing throws, tradeNo stays null.
            tradeNo = JSONObject(jsonObject.getString("alipay_trade_app_pay_response"))
                .getString("out_trade_no")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Of these codes, only "9000" is treated as paid without asking the server. "8000" and
        // "6004" leave the outcome open, so the trade is looked up by tradeNo. Success, cancel
        // ("6001") and every unlisted code go through PayExtraModelViewModel, which
        // payExtraObserver watches.
        when (resultStatus) {
            "9000" -> {
                payExtraModel.payStatus = 0
                PayExtraModelViewModel.payExtraModel.value = payExtraModel
            }
            "8000" -> {
                queryAlipayTradeStatus(payExtraModel)
            }
            // 用户取消支付
            "6001" -> {
                payExtraModel.payStatus = -2
                PayExtraModelViewModel.payExtraModel.value = payExtraModel
            }
            "6004" -> {
                queryAlipayTradeStatus(payExtraModel)
            }
            "6002" -> {
                // 网络错误
                showShortToast("网络连接错误")
            }
            "5000" -> {
                showToast("重复请求", 5)
            }
            else -> {
                // 支付失败
                payExtraModel.payStatus = -1
                PayExtraModelViewModel.payExtraModel.value = payExtraModel
            }
        }
    }

    /**
     * out_trade_no of the latest Alipay result. handlePayResult writes it and
     * queryAlipayTradeStatus reads it; null means the result could not be parsed.
     */
    private var tradeNo: String? = null
    /**
     * Asks the server for the trade status by tradeNo. With a null tradeNo no request is made.
     * Only TRADE_SUCCESS publishes payStatus 0. Any other status publishes nothing, so no toast or
     * navigation follows, and a transport failure only shows a toast.
     */
    @SuppressLint("CheckResult")
    private fun queryAlipayTradeStatus(payExtraModel: PayExtraModel) {
        tradeNo?.let {
            StarHttpMethod.getApiService()
                ?.queryAlipayTradeForPeriodCard(it, SPCache.readValue("access_token", ""))
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    BaseSmartSubscriber<AliPayTradeQueryForPeriodCardResponseModel>() {
                    override fun handleSuccess(t: AliPayTradeQueryForPeriodCardResponseModel) {
                        if (t.tradeStatus == "TRADE_SUCCESS") {
                            payExtraModel.payStatus = 0
                            PayExtraModelViewModel.payExtraModel.value = payExtraModel
                        }
                    }

                    override fun handleFailure(failMsg: String) {
                        showToast(failMsg, 3)
                    }
                })
        }
    }

    /**
     * Endpoint path chosen by getPayment. It is null until a method is picked, and onViewClick
     * treats that as no selection.
     */
    private var payPath: String? = null
    /**
     * Options offered on this screen, built once in initView and shared with paymentAdapter.
     */
    private val paymentModels = ArrayList<PaymentModel>()
    private var paymentAdapter: PaymentAdapter? = null
    /**
     * WEIXIN, STAR or ALIPAY, set by getPayment. The order-creating requests send it, and the
     * upgrade, renew and star-coin order flows branch on it.
     */
    private var payChannel: String? = null
    /**
     * Last selected option; requestRenewAlipay reads its payment code to decide whether to send an
     * hbFqNum.
     */
    private var selectedPayment: PaymentModel? = null
    /**
     * EventBus handler for an option selection, run on the main thread. It sets payChannel from
     * the code (1 WEIXIN, 3 STAR, anything else ALIPAY). payPath is then chosen by type, then by
     * userStarCoinPurchaseId, then by whether a category exists. Example: code 1 with type
     * BUY_STAR, no star-coin id and category "2" gives
     * user/periodCard/weChatPayForPeriodCardForApp/v450.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPayment(paymentModel: PaymentModel) {
        selectedPayment = paymentModel
        when (paymentModel.payment) {
            1 -> {
                payChannel = "WEIXIN"
                payPath = if (type == "STAR_DELIGHTFUL_CARD") {
                    "user/card/weChatPayForStarDelightfulCardDeposit"
                } else if (type == "ENJOY_CARD_TYPE") {
                    "userUnlimitedCardPurchase/wechatPayForUserUnlimitedCard/v4_9_8"
                } else if (type == "ENJOY_CARD_TYPE_RENEWAL") {
                    "userUnlimitedCardPurchase/wechatPayForUserUnlimitedCard/renewal"
                } else if (type == "H5_ACTIVITY11") {
                    "marketing/activity/record/wechatPay"
                } else if (!userStarCoinPurchaseId.isNullOrEmpty()) {
                    "purchase/wechatPayForUserStarCoin"
                } else if (periodCardCategoryId.isNullOrEmpty()) {
                    "purchase/wechatPayForNewDepositPurchase/v450"
                } else "user/periodCard/weChatPayForPeriodCardForApp/v450"
                // Clearing the installment fields keeps an earlier hua_bei_payment choice from
                // being sent with a WeChat payment, and resets the adapter's installment label.
                paymentAdapter?.setInstallment("")
                payRequestModel?.hbFqNum = ""
                payRequestModel?.installment = ""
            }
            3 -> {
                payChannel = "STAR"
                // RISING_STAR and any unlisted type fall to the upgrade path.
                // requestUpgradePeriodCard and requestRenewPeriodCard pick their own star-coin
                // endpoint from payChannel, so for them this value only passes the button check.
                payPath = if (type == "ENJOY_CARD_TYPE") {
                    "userUnlimitedCardPurchase/starCoinPayForUserUnlimitedCard/v4_9_8"
                } else if (type == "ENJOY_CARD_TYPE_RENEWAL") {
                    "userUnlimitedCardPurchase/starCoinPayForUserUnlimitedCard/renewal"
                } else if (type == "BUY_STAR") {
                    "user/periodCard/starCoinTradeAppPayForPeriodCardForApp"
                } else if (type == "H5_ACTIVITY11") {
                    "marketing/activity/record/starCoinTradeAppPay"
                } else if(type == "RENEW_TYPE") {
                    "user/renewPeriodCard/starCoinForRenewPeriodCard"
                } else "user/upgradePeriodCardPurchase/starCoinPayForUpgradePeriodCard"
                paymentAdapter?.setInstallment("")
                payRequestModel?.hbFqNum = ""
                payRequestModel?.installment = ""
            }
            else -> {
                payChannel = "ALIPAY"
                // Alipay endpoints follow the same type and id precedence as the WeChat list
                // above, one for one.
                payPath = if (type == "STAR_DELIGHTFUL_CARD") {
                    "user/card/aliPayForDelightfulCardDeposit"
                } else if (type == "ENJOY_CARD_TYPE") {
                    "userUnlimitedCardPurchase/alipayTradeAppPayForUserUnlimitedCard/v4_9_8"
                } else if (type == "ENJOY_CARD_TYPE_RENEWAL") {
                    "userUnlimitedCardPurchase/alipayTradeAppPayForUserUnlimitedCard/renewal"
                } else if (type == "H5_ACTIVITY11") {
                    "marketing/activity/record/alipayTradeAppPay"
                } else if (!userStarCoinPurchaseId.isNullOrEmpty()) {
                    "purchase/alipayTradeAppPayForUserStarCoin"
                } else if (periodCardCategoryId.isNullOrEmpty()) {
                    "purchase/alipayTradeAppPayForNewDepositPurchase/v450"
                } else "user/periodCard/alipayTradeAppPayForPeriodCardForApp/v450"

                // Code 2 keeps the Alipay path and opens the installment dialog with price and the
                // shared payRequestModel. periodCardCategoryId!! holds here because initView adds
                // code 2 only when a category is present.
                if (paymentModel.payment == 2) {
                    DialogUtils.showInstallmentDialog(this, price, payRequestModel!!, periodCardCategoryId!!)
                } else {
                    paymentAdapter?.setInstallment("")
                    payRequestModel?.hbFqNum = ""
                    payRequestModel?.installment = ""
                }
            }
        }
    }

    // 获取payRequestModel实体类
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getPayRequestModel(payRequestModel: PayRequestModel) {
        // Only updates the adapter's installment label from the posted model. The payRequestModel
        // field is not replaced, and a null installment changes nothing.
        payRequestModel.installment?.let {
            paymentAdapter?.setInstallment(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the polling chain if it is still running. Dismissing loadingDialog2 does the same
        // thing earlier.
        disposable?.takeIf { !it.isDisposed }?.dispose()
    }

    /**
     * Acts on each non-null PayExtraModel according to payStatus, then resets the shared LiveData
     * to null. The reset matters because LiveData replays its last value to new observers, so a
     * later PayActivity would otherwise act on this payment again. The null that the reset emits
     * is skipped by changed?.let.
     */
    private val payExtraObserver = object : Observer<PayExtraModel> {
        @SuppressLint("CheckResult")
        override fun onChanged(changed: PayExtraModel?) {
            changed?.let { model ->
                when (model.payStatus) {
                    -2 -> {
                        // Cancel (-2) and failure (-1) both post RenewsStareCardModel with "1" and
                        // keep this screen open, so another method can be chosen.
                        showToast("取消支付！", 3)
                        EventBus.getDefault().post(RenewsStareCardModel(true, "1"))
                    }
                    -1 -> {
                        showToast("支付失败！", 3)
                        EventBus.getDefault().post(RenewsStareCardModel(true, "1"))
                    }
                    // Paid. Most types open PayResultActivity. RENEW_TYPE opens
                    // MineStarCardActivity with status 4. RISING_STAR posts refresh events and
                    // switches MainActivity to page 3 without finishing. Any other type shows the
                    // star_card result when purchaseId is empty; otherwise it polls the order
                    // status.
                    0 -> {
                        // PayResultActivity
                        if ("H5_ACTIVITY11" == type) {
                            // H5_ACTIVITY11 and the unlimited and delightful card types pass their
                            // own type to PayResultActivity. COINSPAYSUCCESS passes that literal,
                            // and RENT_BY_INFINITE_CARD also passes purchaseId.
                            ARouter.getInstance().build("/pay/PayResultActivity")
                                .withString("type", type)
                                .navigation(this@PayActivity, object : NavCallback() {
                                    override fun onArrival(postcard: Postcard) {
                                        finish()
                                    }
                                })
                        } else if ("COINSPAYSUCCESS" == type) {
                            ARouter.getInstance().build("/pay/PayResultActivity")
                                .withString("type", "COINSPAYSUCCESS")
                                .navigation(this@PayActivity, object : NavCallback() {
                                    override fun onArrival(postcard: Postcard) {
                                        finish()
                                    }
                                })
                        } else if ("RENT_BY_INFINITE_CARD" == type) {
                            ARouter.getInstance().build("/pay/PayResultActivity")
                                    .withString("type", type)
                                    .withString("purchaseId", purchaseId)
                                    .navigation(this@PayActivity, object : NavCallback() {
                                        override fun onArrival(postcard: Postcard) {
                                            finish()
                                        }
                                    })
                        } else if ("ENJOY_CARD_TYPE" == type || "ENJOY_CARD_TYPE_RENEWAL" == type) {
                            ARouter.getInstance().build("/pay/PayResultActivity")
                                .withString("type", type)
                                .navigation(this@PayActivity, object : NavCallback() {
                                    override fun onArrival(postcard: Postcard) {
                                        finish()
                                    }
                                })
                        } else if ("STAR_DELIGHTFUL_CARD" == type) {
                            ARouter.getInstance().build("/pay/PayResultActivity")
                                .withString("type", type)
                                .navigation(this@PayActivity, object : NavCallback() {
                                    override fun onArrival(postcard: Postcard) {
                                        finish()
                                    }
                                })
                        } else if ("RENEW_TYPE" == type) {
                            ARouter.getInstance().build("/mine/MineStarCardActivity")
                                .withInt("status", 4)
                                .navigation(this@PayActivity, object : NavCallback() {
                                    override fun onArrival(postcard: Postcard) {
                                        finish()
                                    }
                                })
                        } else if ("RISING_STAR" == type) {
                            // Same steps as the star-coin upgrade success in
                            // requestUpgradePeriodCard, so SDK and star-coin upgrades end alike.
                            // This screen is not finished.
                            EventBus.getDefault().post(RenewsStareCardModel(true, "0"))
                            EventBus.getDefault().post(RisingStarCardResponseModel(true, periodCardCategoryId))
                            ARouter.getInstance().build("/main/MainActivity").navigation()
                            SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(3)
                        } else {
                            // 判断当前是否获取到到购买Id
                            if (purchaseId.isNullOrEmpty()) {
                                // An empty purchaseId means a card purchase: post
                                // MineStarReLoadModel and show the star_card result for the
                                // category.
                                EventBus.getDefault().post(MineStarReLoadModel(true))
                                ARouter.getInstance().build("/pay/PayResultActivity")
                                    .withString("type", "star_card")
                                    .withString("periodCardCategoryId", periodCardCategoryId)
                                    .navigation(this@PayActivity, object : NavCallback() {
                                        override fun onArrival(postcard: Postcard) {
                                            finish()
                                        }
                                    })
                            } else {
                                // 轮询获取数据
                                // 如果purchaseId不为Null，表示此时为商品支付
                                purchaseId?.run {
                                    // Polls getPurchaseStatus. repeatUntil resubscribes each time
                                    // a call completes, until polling is true. doOnSubscribe runs
                                    // on every resubscription, so show is called again each round.
                                    // The isFinishing and isDestroyed guards skip dialog calls
                                    // once the activity is going away.
                                    StarHttpMethod.getApiService()
                                        ?.getPurchaseStatus(SPCache.readValue("access_token", ""), this)
                                        ?.subscribeOn(Schedulers.io())
                                        ?.doOnSubscribe {
                                            if (!isFinishing && !this@PayActivity.isDestroyed) loadingDialog2?.show()
                                        }
                                        ?.observeOn(AndroidSchedulers.mainThread())
                                        ?.repeatUntil(BooleanSupplier { polling })
                                        ?.subscribe(object :
                                            io.reactivex.Observer<NewBaseResponseModel<PurchaseStatusResponseModel>> {
                                            override fun onNext(t: NewBaseResponseModel<PurchaseStatusResponseModel>) {
                                                if (t.status == 200) {
                                                    // Example: puchaseStatus PURCHASE_PAY sets polling
                                                    // to true. The dismiss then disposes this chain
                                                    // through the dialog's listener, the order refresh
                                                    // events are posted, and PayResultActivity opens as
                                                    // product. Any other status, or a non-200 body,
                                                    // leaves polling false and the request repeats.
                                                    polling =
                                                        t.data?.puchaseStatus == "PURCHASE_PAY"
                                                    if (polling) {
                                                        if (!isFinishing && !this@PayActivity.isDestroyed) loadingDialog2?.dismiss()
                                                        EventBus.getDefault()
                                                            .post(ResetOrderDetailModel(true))
                                                        EventBus.getDefault()
                                                            .post(ResetOrderListModel(true))
                                                        EventBus.getDefault()
                                                            .post(ProductOrderPayStatusModel(true))
                                                        ARouter.getInstance()
                                                            .build("/pay/PayResultActivity")
                                                            .withString("type", "product")
                                                            .withString("purchaseId", purchaseId)
                                                            .navigation(
                                                                this@PayActivity,
                                                                object : NavCallback() {
                                                                    override fun onArrival(postcard: Postcard) {
                                                                        finish()
                                                                    }
                                                                })
                                                    }
                                                }
                                            }

                                            override fun onSubscribe(d: Disposable) {
                                                // Stores the disposable for the whole repeat chain,
                                                // which the dialog's dismiss listener and onDestroy
                                                // dispose.
                                                disposable = d
                                            }

                                            // An error ends the repeat loop. The message is shown
                                            // as a toast, the dialog is closed and this screen
                                            // finishes.
                                            override fun onError(e: Throwable) {
                                                e.message?.let { showToast(it, 3) }
                                                if (!isFinishing && !this@PayActivity.isDestroyed) loadingDialog2?.dismiss()
                                                finish()
                                            }

                                            override fun onComplete() {

                                            }

                                        })
                                }
                            }
                        }
                    }
                }
                PayExtraModelViewModel.payExtraModel.value = null
            }
        }
    }

    // 订单已支付时为true，轮询随之停止
    private var polling: Boolean = false
    /**
     * Created by createLoadingDialog during initView; only the polling branch of payExtraObserver
     * shows and dismisses it.
     */
    private var loadingDialog2: MaterialDialog? = null
}
