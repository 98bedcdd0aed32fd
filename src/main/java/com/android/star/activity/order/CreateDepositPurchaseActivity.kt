/*
 * Builds the deposit-purchase confirmation screen for one shopping-bag item and turns it into an
 * order. loadData fetches a limited-time activity banner and then, in a chain, the user's
 * star-coin balance and default address. Whatever the address call returns, the chain ends in
 * requestConfirmInfo, which sends the shared requestModel to the confirm endpoint and renders
 * prices for the selected payment mode: online or star coins. Taps, LiveData observers and results
 * from the address and time pickers update the address, coupon, time and payment state, and
 * re-request prices where they may change. submitOrder reuses the same requestModel, so the
 * payment flag from the last confirm response decides how the order is paid before routing to a
 * payment or result screen.
 */
package com.android.star.activity.order

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.UserAddressViewModel
import com.android.star.jetpack.live.custom.UserDiscountCouponViewModel
import com.android.star.jetpack.live.star_coins.UserStarCoinsViewModel
import com.android.star.model.base.CreateDepositResponseModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.AddressResponseModel
import com.android.star.model.mine.UserActivityRightsResponseModel
import com.android.star.model.mine.UserDefaultAddressResponseModel
import com.android.star.model.order.ConfirmDepositPurchaseResponseModel
import com.android.star.model.order.CreateDepositPurchaseResponseModel
import com.android.star.model.order.DepositPurchaseRequestModel
import com.android.star.model.order.Time
import com.android.star.model.product.MarketingActivityResponseModel
import com.android.star.model.product.ShoppingBagResponseModel
import com.android.star.model.star_coins.UserStarCoinsResponseModel
import com.android.star.utils.DateUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.span.OrderHintClickSpan
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.collection.GrowingIO

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_order_cx_layout.*

import org.json.JSONObject

class CreateDepositPurchaseActivity(
    private val layoutId: Int = R.layout.activity_order_cx_layout
) :
    BaseActivity() {
    override fun getLayoutId(): Int = layoutId
    /**
     * Supplies the commodity id and version code for every request, and the size label; when it is
     * null those request fields keep whatever value they already had.
     */
    @JvmField
    var shoppingBagItem: ShoppingBagResponseModel.UserShoppingBagMapListBean? = null

    /**
     * Only the exact empty string enables the receipt-time row and makes a receipt time mandatory
     * on submit. TextUtils.equals treats null and "" as different, so a null order type behaves
     * like any other value.
     */
    @JvmField
    var orderType: String? = null

    /**
     * Sent as rentCycleNumber on every confirm and submit request.
     */
    private val rentCycleNumber = 7
    /**
     * Coupon picked in the coupon dialog, with null meaning none. It is sent as
     * userActivityRightsId, and after a successful submit it is removed from the coupon
     * repository.
     */
    private var couponId: String? = null
    private var couponCode: String? = null
    /**
     * Compared with a newly picked address's province to decide whether the chosen receipt time is
     * dropped and prices are re-requested.
     */
    private var provinceCode: String? = null
    /**
     * Stored as text; it must be non-empty before the cost estimate screen can open.
     */
    private var areaId: String? = null
    /**
     * cityCode and areaCode feed isCityCodeMatch, which decides whether a receipt time is needed.
     */
    private var cityCode: String? = null
    private var areaCode: String? = null
    private var rentPrice: Double = 0.0
    private var pendingDialog: Dialog? = null
    private var selectedTime: Time? = null
    /**
     * Whole-number copies of the confirm response's amounts. toInt truncates, so 199.9 becomes 199
     * before it is compared or displayed.
     */
    private var marketPrice = 0
    private var depositAmount = 0
    private var starCoinDepositAmount = 0
    private var starCoinUsableAmount = 0
    /**
     * Set by the confirm handler to match the rendered mode: true in star-coin mode and false in
     * online mode.
     */
    private var useStarCoins = false
    /**
     * Starts false, so the first render is in star-coin mode; the two payment rows toggle it.
     */
    private var onlinePayChecked = false
    private var depositActuallyAmount: Double = 0.0
    private var payableAmount: Double = 0.0


    /**
     * -1 means no address has been chosen. It blocks submit and the time picker, and keeps
     * userAddressId out of requests.
     */
    private var userAddressId = -1
    /**
     * Shared by confirm, submit and the cost estimate screen, so a field set by one call stays for
     * the next. For example, the useStarCoinFlag written by the last confirm response is what
     * submit sends.
     */
    private val requestModel = DepositPurchaseRequestModel()
    /**
     * Collects product and coupon attributes for the tracking events sent when the payment screen
     * opens.
     */
    val trackingParams = JSONObject()
    /**
     * Starts two independent requests. The first only wires the buy-star-card row. The second
     * publishes the star-coin balance and then chains into the default-address request; on success
     * or failure it finishes by calling requestConfirmInfo, so prices load once either way.
     */
    override fun loadData() {
        StarHttpMethod.getApiService()
            ?.findActivityByType("LIMITED_TIME_PREFERENCE")
            ?.compose(RxUtils.newSmartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<ArrayList<MarketingActivityResponseModel>>() {
                override fun handleSuccess(t: ArrayList<MarketingActivityResponseModel>) {
                    // With an empty list the row gets no click listener and keeps its layout text;
                    // only the first activity's name is shown.
                    if (t.isNotEmpty()) {
                        flYt_buy_star_card.setOnClickListener(this@CreateDepositPurchaseActivity)
                        tv_buy_star_card.text = t[0].name
                    }
                }

                // A failure is ignored, which leaves the row without a click listener.
                override fun handleFailure(failMsg: String) {
                }
            })
        // Both chained calls read the access token from SPCache each time they run.
        StarHttpMethod.getApiService()
            ?.starCoin(SPCache.readValue("access_token", ""))
            ?.compose(RxUtils.newSmartApplySchedulers(this))
            ?.flatMap(Function<UserStarCoinsResponseModel, Observable<NewBaseResponseModel<UserDefaultAddressResponseModel>>?> { t ->
                UserStarCoinsViewModel.getStarCoinsData().value = t
                return@Function StarHttpMethod.getApiService()
                    ?.getUserDefaultAddress(SPCache.readValue("access_token", ""))
                    ?.compose(RxUtils.smartApplySchedulers(this))
            })
            ?.subscribe(object :
                BaseSmartSubscriber<NewBaseResponseModel<UserDefaultAddressResponseModel>>() {
                override fun handleSuccess(t: NewBaseResponseModel<UserDefaultAddressResponseModel>) {
                    // Address fields are copied into state before requestConfirmInfo runs, so the
                    // confirm request carries this address id.
                    userAddressId = t.data!!.id
                    provinceCode = t.data?.provinceCode
                    areaId = t.data?.areaId.toString()
                    cityCode = t.data?.cityCode
                    areaCode = t.data?.areaCode
                    tv_address.text = getString(
                        R.string.name_and_phone_number_and_address_in_order,
                        t.data?.name,
                        t.data?.mobile,
                        t.data?.provinceName,
                        t.data?.cityName,
                        t.data?.areaName,
                        t.data?.address
                    )

                    // The receipt-time row is shown only for the empty order type and a city/area
                    // match. It is never hidden here, so in every other case the row keeps its
                    // layout visibility.
                    if (TextUtils.equals(orderType, "")) {
                        val isMatch =
                            t.data?.let { data ->
                                data.areaCode?.let { it1 ->
                                    UiUtils.instance.isCityCodeMatch(
                                        data.cityCode,
                                        it1
                                    )
                                }
                            }

                        if (isMatch!!) {
                            liYt_receipt_time.visibility = View.VISIBLE
                        }
                    }
                    requestConfirmInfo()
                }

                override fun handleFailure(failMsg: String) {
                    // Without a default address the screen falls back to the prompt text and id
                    // -1, and prices are still requested, just without an address.
                    resetAddressView()
                    requestConfirmInfo()
                }
            })
    }

    /**
     * Returns to the no-address state. The chosen time is dropped as well, because the time picker
     * is opened with the current address id and province code.
     */
    private fun resetAddressView() {
        userAddressId = -1
        tv_address.text = getString(R.string.Select_consignee_information)
        selectedTime = null
    }

    /**
     * Copies the current state into requestModel, asks the server to price the order, then renders
     * the product and amounts. couponId is copied even when null, which clears a removed coupon;
     * userAddressId is copied only when set. The handler reads onlinePayChecked when the response
     * arrives, and it sets useStarCoins and useStarCoinFlag, which submitOrder relies on.
     */
    private fun requestConfirmInfo() {
        requestModel.rentCycleNumber = rentCycleNumber
        shoppingBagItem?.run {
            requestModel.commodityId = this.id
            requestModel.commodityVersionId = this.commodityCwmsCode
        }

        requestModel.userActivityRightsId = couponId
        if (userAddressId != -1) {
            requestModel.userAddressId = userAddressId
        }

        selectedTime?.run {
            // Times are sent as "yyyy-MM-dd HH:mm:ss" strings; both startTime and endTime must be
            // non-null here.
            requestModel.appointmentReceiveStartDatetimeStr = DateUtils.formatTimestamp(this.startTime!!, "yyyy-MM-dd HH:mm:ss")
            requestModel.appointmentReceiveEndDatetimeStr = DateUtils.formatTimestamp(this.endTime!!, "yyyy-MM-dd HH:mm:ss")
        }

        StarHttpMethod.getApiService()
            ?.confirmDepositPurchase(SPCache.readValue("access_token", ""), requestModel)
            ?.compose(RxUtils.smartRecyclerSchedulers(this))
            ?.subscribe(object :
                BaseSmartSubscriber<NewBaseResponseModel<ConfirmDepositPurchaseResponseModel>>() {
                override fun handleSuccess(t: NewBaseResponseModel<ConfirmDepositPurchaseResponseModel>) {
                    val data = t.data
                    data?.run {
                        // Width is six twenty-fifths of the screen using integer division, and
                        // height -2 is WRAP_CONTENT. For a 1080 px screen, 1080 / 25 = 43, and 43
                        // * 6 = 258 px.
                        img_product.layoutParams = RelativeLayout.LayoutParams(UiUtils.instance.getWidth() / 25 * 6, -2)
                        // The thumbnail URL is stored as a view tag, so repeated confirm calls
                        // reload the image only when the URL changes.
                        if (img_product.getTag(R.id.iv_product) == null || !TextUtils.equals(this.commodityThumbnail, img_product.getTag(R.id.iv_product) as CharSequence)) {
                            img_product.setTag(R.id.iv_product, this.commodityThumbnail)
                            ImageLoader.loadImage(this@CreateDepositPurchaseActivity, this.commodityThumbnail, img_product)
                        }
                        tv_product_brand.text = this.commodityBrandNameEn
                        rentPrice = this.commodityRentPrice
                        tv_rent.text =
                                getString(R.string.deposit_order_rent_price_cycle, UiUtils.instance.formatPrice(this@CreateDepositPurchaseActivity, this@CreateDepositPurchaseActivity.rentPrice))
                        tv_product_name.text = this.commodityName
                       this@CreateDepositPurchaseActivity.shoppingBagItem?.run {
                        tv_product_size.text = this.size
                    }
                        tv_product_market_price.text = getString(R.string.product_market_price, UiUtils.instance.formatPrice(this@CreateDepositPurchaseActivity, this.commodityMarketPrice))
                        enjoy_dispatch_time.text = this.receivedWaitDay.toString() + ""

                        // These truncated copies drive the payment-mode rendering below.
                        marketPrice = this.commodityMarketPrice.toInt()
                        this@CreateDepositPurchaseActivity.depositAmount = this.depositAmount.toInt()
                        this@CreateDepositPurchaseActivity.starCoinDepositAmount = this.starCoinDepositAmount.toInt()
                        starCoinUsableAmount = this.starCoinUsabelAmount.toInt()
                        this@CreateDepositPurchaseActivity.depositActuallyAmount = this.depositActuallyAmount
                        tv_the_amount_actually_paid.text =
                            (getString(R.string.doubles_price, UiUtils.instance.formatPrice(this@CreateDepositPurchaseActivity, this.depositAmount)))

                        // Default state before the mode branch: the market price is shown struck
                        // through.
                        tv_Pay_the_deposit.visibility = View.VISIBLE
                        tv_Pay_the_deposit.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        tv_Pay_the_deposit.text = getString(R.string.doubles_price, this@CreateDepositPurchaseActivity.marketPrice.toString())

                        // Online mode hides the coin deduction. The market price appears struck
                        // through, with a time-limit icon, only when it differs from the deposit:
                        // market 1000 with deposit 800 shows both, while 800 with 800 hides the
                        // struck price. The coin label shows the full coin deposit.
                        if (onlinePayChecked) {
                            tv_Pay_the_deposit.visibility = View.VISIBLE
                            tv_star_coin_rm.visibility = View.GONE
                            if (this@CreateDepositPurchaseActivity.marketPrice != this@CreateDepositPurchaseActivity.depositAmount) {
                                val drawable: Drawable? =
                                    UiUtils.instance.getDrawable(
                                        this@CreateDepositPurchaseActivity,
                                        R.drawable.ic_time_limit
                                    )
                                drawable?.setBounds(
                                    0,
                                    0,
                                    drawable.minimumWidth,
                                    drawable.minimumHeight
                                )
                                tv_the_amount_actually_paid.setCompoundDrawables(
                                    drawable,
                                    null,
                                    null,
                                    null
                                )
                                tv_Pay_the_deposit.visibility = View.VISIBLE
                                tv_Pay_the_deposit.paint.flags =
                                    Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                                tv_Pay_the_deposit.text =
                                        getString(R.string.doubles_price, this@CreateDepositPurchaseActivity.marketPrice.toString())
                            } else {
                                val drawable =
                                    UiUtils.instance.getDrawable(
                                        this@CreateDepositPurchaseActivity,
                                        R.drawable.star_coins_price1
                                    )
                                drawable?.setBounds(
                                    0,
                                    0,
                                    drawable.minimumWidth,
                                    drawable.minimumHeight
                                )
                                tv_the_amount_actually_paid.setCompoundDrawables(
                                    drawable,
                                    null,
                                    null,
                                    null
                                )
                                tv_the_amount_actually_paid.setCompoundDrawables(
                                    null,
                                    null,
                                    null,
                                    null
                                )
                                tv_Pay_the_deposit.visibility = View.GONE
                            }
                            var drawable = UiUtils.instance.getDrawable(
                                this@CreateDepositPurchaseActivity,
                                R.drawable.star_coins_price1
                            )
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            tv_star_coin.setCompoundDrawables(drawable, null, null, null)
                            tv_star_coin.text =
                                    getString(R.string.doubles_price, this@CreateDepositPurchaseActivity.starCoinDepositAmount.toString())
                            useStarCoins = false
                        } else {
                            tv_star_coin_rm.visibility = View.VISIBLE
                            tv_Pay_the_deposit.visibility = View.VISIBLE
                            var drawable = UiUtils.instance.getDrawable(
                                this@CreateDepositPurchaseActivity,
                                R.drawable.star_coins_price1
                            )
                            drawable?.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            tv_star_coin.setCompoundDrawables(drawable, null, null, null)
                            tv_star_coin_rm.visibility = View.VISIBLE
                            if (this@CreateDepositPurchaseActivity.starCoinUsableAmount > this@CreateDepositPurchaseActivity.starCoinDepositAmount) {
                                tv_star_coin.text = getString(R.string.doubles_price, "0")
                                tv_star_coin_rm.text =
                                        getString(R.string.sale_price, this@CreateDepositPurchaseActivity.starCoinDepositAmount.toString())
                            } else {
                                tv_star_coin.text =
                                        getString(R.string.doubles_price, (this@CreateDepositPurchaseActivity.starCoinDepositAmount - this@CreateDepositPurchaseActivity.starCoinUsableAmount).toString())
                                tv_star_coin_rm.text =
                                        getString(R.string.sale_price, (this@CreateDepositPurchaseActivity.starCoinUsableAmount).toString())
                            }
                            useStarCoins = true
                        }
                        // The actually-paid line and useStarCoinFlag follow the same mode. Online
                        // pays depositAmount and sends an empty flag. Star-coin mode shows the
                        // coins still needed (500 - 300 = 200 in the example above, otherwise 0)
                        // and sends "YES".
                        if (onlinePayChecked) {
                            tv_Actually_paid.text =
                                    getString(R.string.Actually_paid, UiUtils.instance.formatPrice(this@CreateDepositPurchaseActivity, this.depositAmount))
                            payableAmount = this.depositAmount
                            requestModel.useStarCoinFlag = ""
                        } else {
                            if (this@CreateDepositPurchaseActivity.starCoinDepositAmount > this@CreateDepositPurchaseActivity.starCoinUsableAmount) {
                                tv_Actually_paid.text =
                                        getString(
                                            R.string.Actually_paid_coins,
                                            UiUtils.instance.formatPrice(this@CreateDepositPurchaseActivity, (this@CreateDepositPurchaseActivity.starCoinDepositAmount - this@CreateDepositPurchaseActivity.starCoinUsableAmount).toDouble())
                                        )
                            } else {
                                tv_Actually_paid.text =
                                        getString(R.string.Actually_paid_coins, "0")
                            }
                            requestModel.useStarCoinFlag = "YES"
                        }
                        // These values go out later with the submit tracking events.
                        trackingParams.put("commodityBrand_var", this.commodityBrandNameEn)
                        trackingParams.put("commodityCategory_var", this.commodityCategoryName)
                        trackingParams.put("commodityName_var", this.commodityName)
                        trackingParams.put("commodityStar_var", this.commodityFreezedQuota)
                    }
                }

                override fun handleFailure(failMsg: String) {
                    // On failure the previously rendered prices stay on screen.
                    showToast(failMsg, 3)
                }
            })
    }

    /**
     * Wires the click listeners, the clickable part of the agreement hint, and three LiveData
     * observers bound to this activity's lifecycle.
     */
    override fun initView(savedInstanceState: Bundle?) {
        tv_address.setOnClickListener(this)
        tv_use_a_coupon.setOnClickListener(this)
        tv_deposit_order_use_a_coupon_hint.setOnClickListener(this)
        btn_Submit_Order.setOnClickListener(this)
        liYt_receipt_time.setOnClickListener(this)
        cost_estimate_layout.setOnClickListener(this)
        tv_star_coins.setOnClickListener(this)
        rlYt_star_coins.setOnClickListener(this)
        star_coins_txt.setOnClickListener(this)
        ll_online_pay.setOnClickListener(this)
        ll_star_coin_pay.setOnClickListener(this)
        val hintSpanStr =
            SpannableString(getString(R.string.confirm_enjoy_order_hint))
        // The click span covers only the text between 《 and 》. The start is one past the opening
        // bracket, and the end is the closing bracket's index, which the span excludes.
        hintSpanStr.setSpan(
            OrderHintClickSpan(this@CreateDepositPurchaseActivity),
            getString(R.string.confirm_enjoy_order_hint).indexOf("《") + 1,
            getString(R.string.confirm_enjoy_order_hint).indexOf("》"),
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tv_hint.movementMethod = LinkMovementMethod.getInstance()
        tv_hint.text = hintSpanStr
        // A transparent highlight hides the tap highlight that LinkMovementMethod draws over the
        // span.
        tv_hint.highlightColor =
            UiUtils.instance.getColor(this@CreateDepositPurchaseActivity, R.color.transparent)

        UserDiscountCouponViewModel.usableCoupons
            .observe(this, object : Observer<List<UserActivityRightsResponseModel.UsableResultBean>> {
                override fun onChanged(coupons: List<UserActivityRightsResponseModel.UsableResultBean>?) {
                    // A null, empty or voucher-only list leaves the coupon row in its layout state
                    // and pendingDialog unset, so tapping the coupon hint does nothing.
                    if (coupons == null || coupons.isEmpty()) {
                        return
                    }
                    val useAbleCoupons = ArrayList<UserActivityRightsResponseModel.UsableResultBean>()
                    for (bean in coupons) {
                        // Coupons whose code is RISING_STAR_VOUCHER are left out of this order.
                        if (bean.code != "RISING_STAR_VOUCHER") {
                            useAbleCoupons.add(bean)
                        }
                    }
                    if (useAbleCoupons.isEmpty()) {
                        return
                    }
                    liYt_deposit_order_coupon.visibility = View.VISIBLE
                    // The dialog is rebuilt on each coupon-list change and is shown only from
                    // onViewClick.
                    pendingDialog =
                        DialogUtils.instance.createUserCouponDialog(this@CreateDepositPurchaseActivity,
                            useAbleCoupons, object : DialogUtils.DialogSelectCouponListener {
                                // A selection updates requestModel directly but does not
                                // re-request prices; the coupon is sent with the next confirm call
                                // or at submit.
                                override fun onCouponSelected(activityRights: UserActivityRightsResponseModel.UsableResultBean?) {
                                    // A null selection means no coupon: the id, hint text and
                                    // coupon tracking fields are cleared. couponCode keeps its old
                                    // value, but it is read only while couponId is set.
                                    if (activityRights == null) {
                                        couponId = null
                                        trackingParams.put("ifCouponUsed_var", "")
                                        trackingParams.put("couponType_var", "")
                                        tv_deposit_order_use_a_coupon_hint.text = ""
                                        requestModel.userActivityRightsId = couponId
                                    } else {
                                        couponId = activityRights.id
                                        couponCode = activityRights.code
                                        tv_deposit_order_use_a_coupon_hint.text =
                                            activityRights.name
                                        requestModel.userActivityRightsId = couponId
                                    }
                                }
                            })
                }
            })

        UserAddressViewModel.addresses
            .observe(this, object : Observer<List<AddressResponseModel>> {
                // Keeps the chosen address only if it is still in the user's list. A null or empty
                // list, or a list without that id, resets to the no-address state.
                override fun onChanged(t: List<AddressResponseModel>?) {
                    if (t == null) {
                        resetAddressView()
                        return
                    }
                    for (addressResponseModel in t) {
                        if (addressResponseModel.id == userAddressId) {
                            return
                        }
                    }
                    resetAddressView()
                }
            })

        UserStarCoinsViewModel.getStarCoinsData()
            .observe(this, object : Observer<UserStarCoinsResponseModel> {
                // Only resets the label to an icon; the balance value itself is not displayed
                // here.
                override fun onChanged(starCoins: UserStarCoinsResponseModel?) {
                    tv_star_coins.text = ""
                    val drawableStarCoinHint =
                        UiUtils.instance.getDrawable(
                            this@CreateDepositPurchaseActivity,
                            R.drawable.star_coin_style_fine
                        )
                    drawableStarCoinHint?.setBounds(
                        0,
                        0,
                        drawableStarCoinHint.minimumWidth,
                        drawableStarCoinHint.minimumHeight
                    )
                    tv_star_coins.setCompoundDrawables(null, null, drawableStarCoinHint, null)
                }
            })
    }

    /**
     * Dispatches taps by view id. The address and time pickers use request codes 1 and 2, which
     * onActivityResult matches.
     */
    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.tv_address -> {
                ARouter.getInstance()
                    .build("/mine/MineAddressActivity")
                    .withInt("requestCode", 1)
                    .navigation(this, 1)
            }
            R.id.tv_deposit_order_use_a_coupon_hint -> {
                // choose coupon
                val dialog = pendingDialog
                // pendingDialog stays null until the coupon observer has built it, so a tap before
                // then is ignored.
                if (dialog != null) {
                    dialog.show()
                    if (VdsAgent.isRightClass("android/app/Dialog", "show", "", "android/app/Dialog")) {
                        VdsAgent.showDialog(dialog)
                    }
                }
            }
            R.id.tv_use_a_coupon -> {
                // coupon description
                DialogUtils.instance.showNewCustomDialog(
                    this@CreateDepositPurchaseActivity,
                    getString(R.string.Coupon_description),
                    getString(R.string.Coupon_description_content),
                    getString(R.string.i_know),
                    Gravity.CENTER
                )
            }
            R.id.btn_Submit_Order -> {
                // Submit requires an address. With a null cityCode none of the branches below run,
                // so no order is sent and no toast appears.
                if (userAddressId == -1) {
                    showShortToast("\u8bf7\u9009\u62e9\u9001\u8d27\u5730\u5740")
                    return
                }
                val city_code = cityCode
                if (city_code != null) {
                    val isMatch =
                        areaCode?.let { UiUtils.instance.isCityCodeMatch(city_code, it) }
                    // A matching city combined with the empty order type also requires a receipt
                    // time; every other case needs only the address.
                    if (isMatch!!) {
                        if (TextUtils.equals(orderType, "")) {
                            if (userAddressId != -1 && selectedTime != null) {
                                submitOrder()
                            } else {
                                showShortToast("\u8bf7\u9009\u62e9\u5fc5\u8981\u6570\u636e")
                            }
                        } else {
                            if (userAddressId != -1) {
                                submitOrder()
                            } else {
                                showShortToast("\u8bf7\u9009\u62e9\u5fc5\u8981\u6570\u636e")
                            }
                        }
                    } else {
                        if (userAddressId != -1) {
                            submitOrder()
                        } else {
                            showShortToast("\u8bf7\u9009\u62e9\u5fc5\u8981\u6570\u636e")
                        }
                    }
                }
            }
            R.id.liYt_receipt_time -> {
                // Receipt times depend on the address, so the picker is given the address id and
                // its province code.
                if (userAddressId == -1) {
                    showShortToast("\u8bf7\u5148\u9009\u62e9\u5730\u5740")
                    return
                }
                ARouter.getInstance()
                    .build("/order/SelectLifeCycleActivity")
                    .withInt("requestCode", 2)
                    .withString("provinceCode", provinceCode)
                    .withInt("userAddressId", userAddressId)
                    .navigation(this, 2)
            }
            R.id.tv_star_coins -> {
                DialogUtils.instance.showStarCoinsDialog(this@CreateDepositPurchaseActivity)
            }
            R.id.rlYt_star_coins -> {
                DialogUtils.instance.showStarCoinsDialog(this@CreateDepositPurchaseActivity)
            }
            // The response handler reads onlinePayChecked when it runs, not when the request is
            // sent.
            R.id.ll_online_pay -> {
                requestConfirmInfo()
                onlinePayChecked = true
                iv_online_pay.setBackgroundResource(R.drawable.order_pay_select)
                iv_coin_pay.setBackgroundResource(R.drawable.order_pay_unselect)
            }
            R.id.ll_star_coin_pay -> {
                requestConfirmInfo()
                onlinePayChecked = false
                iv_online_pay.setBackgroundResource(R.drawable.order_pay_unselect)
                iv_coin_pay.setBackgroundResource(R.drawable.order_pay_select)
            }
            R.id.cost_estimate_layout -> {
                // The local copy lets the null check smart-cast. The estimate screen receives the
                // current requestModel as a parcelable, plus the area id.
                val areaId = areaId
                if (areaId.isNullOrEmpty()) {
                    showShortToast("\u8bf7\u5148\u9009\u62e9\u5730\u5740")
                    return
                }
                ARouter.getInstance()
                    .build("/order/CostEstimateActivity")
                    .withParcelable("DepositPurchaseRequestModel", requestModel)
                    .withString("areaId", areaId)
                    .navigation()
            }
            R.id.flYt_buy_star_card -> {
                ARouter.getInstance()
                    .build("/order/TransactionAnnualCardActivity")
                    .navigation()
            }
        }
    }

    /**
     * Refreshes requestModel from current state and creates the order. Unlike requestConfirmInfo,
     * a null coupon id does not overwrite the model, and the time strings become null when no time
     * is chosen. useStarCoinFlag is not set here, so the value from the last confirm response is
     * sent.
     */
    private fun submitOrder() {
        requestModel.rentCycleNumber = rentCycleNumber
        shoppingBagItem?.run {
            requestModel.commodityId = this.id
            requestModel.commodityVersionId = this.commodityCwmsCode
        }
        couponId?.run {
            requestModel.userActivityRightsId = this
        }
        if (userAddressId != -1) {
            requestModel.userAddressId = userAddressId
        }
        requestModel.appointmentReceiveStartDatetimeStr = selectedTime?.let {
            DateUtils.formatTimestamp(it.startTime!!, "yyyy-MM-dd HH:mm:ss")
        }
        requestModel.appointmentReceiveEndDatetimeStr = selectedTime?.let {
            DateUtils.formatTimestamp(it.endTime!!, "yyyy-MM-dd HH:mm:ss")
        }
        StarHttpMethod.getApiService()
            ?.createDepositPurchase(SPCache.readValue("access_token", ""), requestModel)
            ?.compose(RxUtils.smartRecyclerSchedulers(this))
            ?.subscribe(object :
                BaseSmartSubscriber<CreateDepositResponseModel<CreateDepositPurchaseResponseModel>>() {
                override fun handleSuccess(t: CreateDepositResponseModel<CreateDepositPurchaseResponseModel>) {
                    // Only status 200 proceeds. Status 1007 shows a dialog with the server's
                    // message, and any other status does nothing here.
                    if (t.status == 200) {
                        val data = t.data
                        data?.run {
                            // A used coupon is recorded for tracking and deleted from the coupon
                            // repository.
                            couponId?.run {
                                trackingParams.put(
                                    "ifCouponUsed_var",
                                    ""
                                )
                                trackingParams.put("couponType_var", couponCode)
                                UserDiscountCouponViewModel.repository
                                    .deleteCoupon(this)
                            }

                            // A total equal to the string "0" needs no payment, so the result
                            // screen opens and this activity finishes on arrival. Otherwise the
                            // total is parsed to a Double price for the payment screen, and this
                            // activity stays open.
                            if (data.needPayTotalAmount.equals("0")) {
                                ARouter.getInstance()
                                    .build("/pay/PayResultActivity")
                                    .withString("type", "RENT_BY_INFINITE_CARD")
                                    .withString("purchaseId", this.purchaseId)
                                    .navigation(
                                        this@CreateDepositPurchaseActivity,
                                        object : NavCallback() {
                                            override fun onArrival(postcard: Postcard) {
                                                finish()
                                            }
                                        })
                            } else {
                                if (useStarCoins) {
                                    val needPayTotalAmount = this.needPayTotalAmount
                                    ARouter.getInstance()
                                        .build("/pay/PayActivity")
                                        .withString("userStarCoinPurchaseId", this.userStarCoinPurchaseId)
                                        .withString("purchaseId", this.purchaseId)
                                        .withString("type", "RENT_BY_INFINITE_CARD")
                                        .withDouble("price", needPayTotalAmount!!.toDouble())
                                        .navigation(
                                            this@CreateDepositPurchaseActivity,
                                            object : NavCallback() {
                                                override fun onArrival(postcard: Postcard) {
                                                    // Tracking events are sent only once the payment
                                                    // screen is reached, carrying the parameters
                                                    // gathered earlier.
                                                    GrowingIO.getInstance().track("EtryorderPay", trackingParams)
                                                    GrowingIO.getInstance().track("EtryorderSubmit", trackingParams)
                                                }
                                            })
                                } else {
                                    val needPayTotalAmount = this.needPayTotalAmount
                                    ARouter.getInstance()
                                        .build("/pay/PayActivity")
                                        .withString("userStarCoinPurchaseId", this.userStarCoinPurchaseId)
                                        .withString("purchaseId", this.purchaseId)
                                        .withString("type", "RENT_BY_INFINITE_CARD")
                                        .withDouble("price", needPayTotalAmount!!.toDouble())
                                        .navigation(
                                            this@CreateDepositPurchaseActivity,
                                            object : NavCallback() {
                                                override fun onArrival(postcard: Postcard) {
                                                    GrowingIO.getInstance().track("EtryorderPay", trackingParams)
                                                    GrowingIO.getInstance().track("EtryorderSubmit", trackingParams)
                                                }
                                            })
                                }
                            }
                        }
                    } else if (t.status == 1007) {
                        DialogUtils.instance.showSpringFestivalNotOrdersDialog(this@CreateDepositPurchaseActivity, t.data!!.msg!!)
                    }
                }

                override fun handleFailure(failMsg: String) {
                    showToast(failMsg, 3)
                }
            })
    }

    /**
     * Picker results are handled only with RESULT_OK; a cancelled picker leaves state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1 -> {
                    if (data?.extras != null) {
                        val parcelable: AddressResponseModel? =
                            data.extras?.getParcelable("addressResponseModel")
                        // A picked address replaces the id and codes. Prices are re-requested only
                        // when the province changes, and in that case the chosen time is also
                        // cleared.
                        parcelable?.run {
                            userAddressId = this.id
                            this@CreateDepositPurchaseActivity.areaId = this.areaId.toString()
                            this@CreateDepositPurchaseActivity.cityCode = this.cityCode
                            this@CreateDepositPurchaseActivity.areaCode = this.areaCode
                            tv_address.text = getString(R.string.name_and_phone_number_and_address,
                                this.name,
                                this.mobile,
                                getString(
                                    R.string.list_address_detail,
                                    this.provinceName,
                                    this.cityName,
                                    this.areaName,
                                    this.address
                                )
                            )

                            // Unlike loadData, this branch both shows and hides the receipt-time
                            // row, again only for the empty order type.
                            if (TextUtils.equals(orderType, "")) {
                                this.cityCode?.let { code ->
                                    val isMatch =
                                        this.areaCode?.let { UiUtils.instance.isCityCodeMatch(code, it) }
                                    if (isMatch!!) {
                                        liYt_receipt_time.visibility = View.VISIBLE
                                    } else {
                                        liYt_receipt_time.visibility = View.GONE
                                    }
                                }
                            }

                            if (this@CreateDepositPurchaseActivity.provinceCode != this.provinceCode) {
                                this@CreateDepositPurchaseActivity.provinceCode = this.provinceCode
                                selectedTime = null
                                tv_receipt_time.text = ""
                                requestConfirmInfo()
                            }
                        }
                    }
                }
                2 -> {
                    if (data?.extras != null) {
                        // A new time is shown as its start date plus the start–end range, and it
                        // is sent with a fresh confirm request.
                        selectedTime = data.extras?.getParcelable("mTime")
                        selectedTime?.run {
                            tv_receipt_time.text =
                                getString(
                                    R.string.time_of_receipt_content,
                                    DateUtils.formatTimestamp(this.startTime!!, "yyyy-MM-dd"),
                                    getString(R.string.order_time_title, this.start, this.end)
                                )
                            requestConfirmInfo()
                        }
                    }
                }
            }
        }
    }

    companion object
}
