/*
 * Runs the checkout screen for renting one shopping-bag item against a deposit that is paid either
 * online or in star coins. loadData fetches the user's default address and then calls
 * loadConfirmInfo, which asks the server for a quote and fills the product, deposit and coin
 * views. submitOrder creates the purchase and routes to the pay page or the result page. All three
 * share one DepositPurchaseRequestModel and the address fields, which the address picker result,
 * the address list observer and the pay-method toggles also change. A new quote is requested
 * whenever the pay method or the province changes.
 */
package com.android.star.activity.order

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.UserAddressViewModel
import com.android.star.jetpack.live.star_coins.UserStarCoinsViewModel
import com.android.star.model.base.CreateDepositResponseModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.AddressResponseModel
import com.android.star.model.mine.UserDefaultAddressResponseModel
import com.android.star.model.order.ConfirmDepositPurchaseResponseModel
import com.android.star.model.order.CreateDepositPurchaseResponseModel
import com.android.star.model.order.DepositPurchaseRequestModel
import com.android.star.model.product.ShoppingBagResponseModel
import com.android.star.model.star_coins.UserStarCoinsResponseModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.span.OrderHintClickSpan
import com.growingio.android.sdk.collection.GrowingIO

import kotlinx.android.synthetic.main.activity_order_cx_layout.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The layout id is a constructor parameter with a default value, so the activity can still be
 * created with no arguments. The view fields used below come from that layout's synthetic
 * properties.
 */
class CreateEnjoyOrderActivity(@LayoutRes private val layoutId: Int = R.layout.activity_order_cx_layout) : BaseActivity() {

    override fun getLayoutId() = layoutId

    /**
     * ARouter fills this from the extra named "userShoppingBagMapListBean". It may stay null, and
     * then commodityId and commodityVersionId are never written into the request.
     */
    @JvmField
    @Autowired(name = "userShoppingBagMapListBean")
    var shoppingBagItem: ShoppingBagResponseModel.UserShoppingBagMapListBean? = null

    private var activityRightsId: String? = null//用户权益ID
    private var provinceCode: String? = null//省编码
    private var areaId: String? = null//区县id
    private var cityCode: String? = null//城市编码
    private var areaCode: String? = null//区编码
    private var rentPrice: Double = 0.0//租赁价格
    private var marketPrice: Int = 0//市场价格
    private var depositAmount = 0//押金价格
    private var starCoinDepositAmount = 0//星币押金
    private var starCoinUsableAmount = 0//可用星币
    private var isSelected = false//是否选择星币支付
    private var isSelectedOnLinePay = false//是否选择线上支付
    private var depositActuallyAmount = 0.0//押金实际金额
    private var actuallyPay = 0.0//实际支付金额
    private val rentCycleNumber = 7//租赁周期
    /**
     * -1 means no address is chosen. The submit button refuses to submit with it, and the request
     * only receives an id other than -1.
     */
    private var addressId = -1//用户地址id
    /**
     * One instance is reused by the quote call, the order call and the rule page. A field set in
     * an earlier call stays set until it is overwritten.
     */
    private var requestModel = DepositPurchaseRequestModel()
    /**
     * Filled with product details each time a quote succeeds. It is sent with the analytics events
     * after submission, so a submit made before any quote has arrived sends it without those keys.
     */
    private val confirmInfo = JSONObject()//埋点上传数据

    /**
     * Returns the same confirmInfo instance on every call, so values put through it pile up in one
     * object rather than in fresh copies.
     */
    fun initLoadingDialog(): JSONObject {
        return confirmInfo
    }

    /**
     * Runs the default-address request first and starts the quote only from its callbacks, so the
     * quote can include the address when one exists. Both success and failure lead to
     * loadConfirmInfo.
     */
    override fun loadData() {
        StarHttpMethod.getApiService()
                ?.getUserDefaultAddress(SPCache.readValue("access_token", ""))
                ?.compose(RxUtils.smartApplySchedulers(this))
                ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<UserDefaultAddressResponseModel>>() {
                    override fun handleSuccess(t: NewBaseResponseModel<UserDefaultAddressResponseModel>) {
                        // A success with a null data payload throws a NullPointerException here,
                        // before any field is set.
                        addressId = t.data?.id!!
                        provinceCode = t.data!!.provinceCode
                        areaId = t.data!!.areaId.toString()
                        cityCode = t.data!!.cityCode
                        areaCode = t.data!!.areaCode
                        // Shows name, phone and the full address in one line built from the
                        // order-specific format string.
                        tv_address.text = getString(
                                R.string.name_and_phone_number_and_address_in_order,
                                t.data!!.name,
                                t.data!!.mobile,
                                t.data!!.provinceName, t.data!!.cityName, t.data!!.areaName, t.data!!.address
                        )
                        loadConfirmInfo()
                    }

                    // No default address: the sentinel is restored and the prompt to pick a
                    // consignee is shown, but the quote still loads.
                    override fun handleFailure(failMsg: String) {
                        addressId = -1
                        tv_address.text = getString(R.string.Select_consignee_information)
                        loadConfirmInfo()
                    }
                })
    }

    /**
     * Copies the current cycle, item, rights id and address into the shared request and asks the
     * server to confirm the deposit purchase. The response sets the price fields that submitOrder
     * and the pay toggles rely on. The success handler reads isSelectedOnLinePay at the moment the
     * response arrives.
     */
    private fun loadConfirmInfo() {
        requestModel.rentCycleNumber = rentCycleNumber
        shoppingBagItem?.let {
            requestModel.commodityId = it.id
            requestModel.commodityVersionId = it.commodityCwmsCode
        }
        requestModel.userActivityRightsId = activityRightsId
        // With no address chosen the request keeps any userAddressId it held before.
        if (addressId != -1) {
            requestModel.userAddressId = addressId
        }
        StarHttpMethod.getApiService()
                ?.confirmDepositPurchase(SPCache.readValue("access_token", ""), requestModel)
                ?.compose(RxUtils.smartRecyclerSchedulers(this))
                ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<ConfirmDepositPurchaseResponseModel>>() {

                    override fun handleSuccess(t: NewBaseResponseModel<ConfirmDepositPurchaseResponseModel>) {
                        // A success with null data changes nothing on screen.
                        t.data?.let {
                            // Sets the image width to 6/25 of UiUtils.getWidth(), using integer
                            // division. For example, 1080 gives 1080 / 25 = 43, then 43 * 6 = 258
                            // px.
                            img_product.layoutParams = RelativeLayout.LayoutParams(( UiUtils.getWidth() / 25 * 6), ViewGroup.LayoutParams.WRAP_CONTENT)
                            // The last loaded URL is kept as a view tag. Every pay-method toggle
                            // requests a new quote, and this check stops the same thumbnail from
                            // being loaded again each time.
                            val productImageURl = img_product.getTag(R.id.holder_image_container)
                            if (productImageURl == null || !TextUtils.equals(it.commodityThumbnail, productImageURl as CharSequence)) {
                                img_product.setTag(R.id.holder_image_container, it.commodityThumbnail)
                                ImageLoader.loadImage(this@CreateEnjoyOrderActivity, it.commodityThumbnail, img_product)
                            }
                            tv_product_brand.text = it.commodityBrandNameEn
                            rentPrice = it.commodityRentPrice
                            tv_rent.text = getString(R.string.deposit_order_rent_price_cycle, UiUtils.formatPrice(this@CreateEnjoyOrderActivity, rentPrice))
                            // Draws the rent price struck through.
                            tv_rent.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                            tv_product_name.text = it.commodityName
                            shoppingBagItem?.let {
                                tv_product_size.text = shoppingBagItem?.size
                            }
                            tv_product_market_price.text = getString(R.string.product_market_price, UiUtils.formatPrice(this@CreateEnjoyOrderActivity, it.commodityMarketPrice))
                            // Market, deposit and coin amounts are cut to whole numbers here, so
                            // the comparisons and subtractions below work on truncated values.
                            marketPrice = it.commodityMarketPrice.toInt()
                            depositAmount = it.depositAmount.toInt()
                            starCoinDepositAmount = it.starCoinDepositAmount.toInt()
                            starCoinUsableAmount = it.starCoinUsabelAmount.toInt()
                            depositActuallyAmount = it.depositActuallyAmount
                            // The wait is shown as a number of days followed by a Chinese suffix.
                            enjoy_dispatch_time.text = it.receivedWaitDay.toString() + "天左右"
                            tv_the_amount_actually_paid.text = getString(R.string.doubles_price, UiUtils.formatPrice(this@CreateEnjoyOrderActivity, it.depositAmount))
                            tv_Pay_the_deposit.visibility = View.VISIBLE
                            tv_Pay_the_deposit.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                            // The market price starts out visible and struck through. The branches
                            // below may hide it again.
                            tv_Pay_the_deposit.text = getString(R.string.doubles_price, marketPrice.toString())
                            // Online pay versus star coins decides which price lines and icons are
                            // shown, and sets isSelected, which submitOrder reads later.
                            when {
                                isSelectedOnLinePay -> {
                                    tv_Pay_the_deposit.visibility = View.VISIBLE
                                    tv_star_coin_rm.visibility = View.GONE
                                    // A deposit below the market price is shown with the
                                    // time-limit icon next to the struck market price. For
                                    // example, market 1000 with deposit 800 shows both. When the
                                    // two are equal, the icon is cleared and the market price is
                                    // hidden.
                                    if (marketPrice != depositAmount) {
                                        val icon: Drawable? = UiUtils.getDrawable(this@CreateEnjoyOrderActivity, R.drawable.ic_time_limit)
                                        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                                        tv_the_amount_actually_paid.setCompoundDrawables(icon, null, null, null)
                                        tv_Pay_the_deposit.visibility = View.VISIBLE
                                        tv_Pay_the_deposit.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                                        tv_Pay_the_deposit.text = getString(R.string.doubles_price, marketPrice.toString())
                                    } else {
                                        val icon: Drawable? = UiUtils.getDrawable(this@CreateEnjoyOrderActivity, R.drawable.star_coins_price1)
                                        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                                        tv_the_amount_actually_paid.setCompoundDrawables(icon, null, null, null)
                                        tv_the_amount_actually_paid.setCompoundDrawables(null, null, null, null)
                                        tv_Pay_the_deposit.visibility = View.GONE
                                    }
                                    var icon: Drawable? = UiUtils.getDrawable(this@CreateEnjoyOrderActivity, R.drawable.star_coins_price1)
                                    icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                                    tv_star_coin.setCompoundDrawables(icon, null, null, null)
                                    tv_star_coin.text = getString(R.string.doubles_price, starCoinDepositAmount.toString())
                                    // isSelected false records that star coins are not in use for
                                    // this quote.
                                    isSelected = false
                                }
                                else -> {
                                    tv_star_coin_rm.visibility = View.VISIBLE
                                    tv_Pay_the_deposit.visibility = View.VISIBLE
                                    var icon: Drawable? = UiUtils.getDrawable(this@CreateEnjoyOrderActivity, R.drawable.star_coins_price1)
                                    icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                                    tv_star_coin.setCompoundDrawables(icon, null, null, null)
                                    tv_star_coin_rm.visibility = View.VISIBLE
                                    // Splits the coin deposit between coins the user has and coins
                                    // still owed. With 500 usable and 300 required, 0 is owed and
                                    // 300 is shown as covered. With 200 usable and 300 required,
                                    // 100 is owed and 200 is shown as covered. Equal amounts take
                                    // the else branch: 0 is owed and the usable amount is shown.
                                    if ((starCoinUsableAmount) > starCoinDepositAmount) {
                                        tv_star_coin.text = getString(R.string.doubles_price, "0")
                                        val rm = starCoinDepositAmount
                                        tv_star_coin_rm.text = getString(R.string.sale_price, rm.toString())
                                    } else {
                                        val rm = (starCoinDepositAmount) - (starCoinUsableAmount)
                                        tv_star_coin.text = getString(R.string.doubles_price, rm.toString())
                                        tv_star_coin_rm.text = getString(R.string.sale_price, starCoinUsableAmount.toString())
                                    }
                                    isSelected = true
                                }
                            }
                            // Sets the payable total and the useStarCoinFlag sent with the next
                            // quote or order. Online pay shows the cash deposit. Coin pay shows
                            // the coins still owed, or 0 when usable coins cover it.
                            if (isSelectedOnLinePay) {
                                tv_Actually_paid.text = getString(R.string.Actually_paid, UiUtils.formatPrice(this@CreateEnjoyOrderActivity, it.depositAmount))
                                actuallyPay = it.depositAmount
                                requestModel.useStarCoinFlag = "NO"
                            } else {
                                if (starCoinDepositAmount > starCoinUsableAmount) {
                                    val coins = starCoinDepositAmount - starCoinUsableAmount
                                    tv_Actually_paid.text = getString(R.string.Actually_paid_coins, UiUtils.formatPrice(this@CreateEnjoyOrderActivity, coins.toDouble()))
                                } else {
                                    tv_Actually_paid.text = getString(R.string.Actually_paid_coins, "0")
                                }
                                requestModel.useStarCoinFlag = "YES"
                            }
                            // Records product details for the analytics events that are sent after
                            // the order is submitted.
                            initLoadingDialog().put("commodityBrand_var", it.commodityBrandNameEn)
                            initLoadingDialog().put("commodityCategory_var", it.commodityCategoryName)
                            initLoadingDialog().put("commodityName_var", it.commodityName)
                            initLoadingDialog().put("commodityStar_var", it.commodityFreezedQuota)
                        }
                    }

                    override fun handleFailure(failMsg: String) {
                        // Any quote failure only shows the server message. The previous figures
                        // stay on screen.
                        showToast(failMsg, 3)
                    }
                })
    }

    /**
     * Wires click handlers, builds the clickable hint text and subscribes to the shared address
     * and star-coin LiveData for the activity's lifecycle.
     */
    override fun initView(savedInstanceState: Bundle?) {
        tv_address.setOnClickListener(this)
        tv_Cost_estimate.text = "使用须知"
        rlYt_star_coins.setOnClickListener(this)
        cost_estimate_layout.setOnClickListener(this)
        btn_Submit_Order.setOnClickListener(this)
        tv_star_coins.setOnClickListener(this)
        star_coins_txt.setOnClickListener(this)
        ll_online_pay.setOnClickListener(this)
        ll_star_coin_pay.setOnClickListener(this)

        val text = getString(R.string.confirm_enjoy_order_hint)
        val spannableString = SpannableString(text)
        val clickSpan = OrderHintClickSpan(this)
        // Makes only the text between 《 and 》 clickable. The hint string must contain 《 before 》.
        // If either is missing, indexOf returns -1 and the range is invalid, and setSpan throws.
        spannableString.setSpan(
                clickSpan, text.indexOf("《") + 1, text.indexOf("》"),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tv_hint.movementMethod = LinkMovementMethod.getInstance()
        tv_hint.text = spannableString
        // A transparent highlight keeps the clicked span from flashing a background color.
        tv_hint.highlightColor = UiUtils.getColor(this,R.color.transparent)

        // When the address list changes and no longer holds the chosen id, the choice is reset to
        // -1 and the prompt comes back. A null or empty list resets it as well. areaId and the
        // city codes are left as they were.
        UserAddressViewModel.addresses.observe(this, Observer<List<AddressResponseModel>> { addresses ->
            addresses?.let {
                for (address in addresses) {
                    if (addressId == address.id) {
                        return@Observer
                    }
                }
            }
            addressId = -1
            tv_address.text = getString(R.string.Select_consignee_information)
        })

        // Each star-coin update only resets the label and its trailing icon. The model's values
        // are not read.
        UserStarCoinsViewModel.getStarCoinsData().observe(this, Observer<UserStarCoinsResponseModel> { model ->
            tv_star_coins.text = "星星币支付"
            val icon = UiUtils.getDrawable(this, R.drawable.star_coin_style_fine)
            icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
            tv_star_coins.setCompoundDrawables(null, null, icon, null)
        })
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.star_coins_txt -> {
                DialogUtils.showStarCoinsDialog(this)
            }
            R.id.tv_address -> {
                // Request code 1 is the one onActivityResult checks to read the picked address.
                ARouter.getInstance().build("/mine/MineAddressActivity").withInt("requestCode", 1).navigation(this, 1)
            }
            R.id.cost_estimate_layout -> {
                // The rule page needs an area, and areaId is only set by the default address or a
                // picked address. The current request model is passed along with it.
                if (areaId.isNullOrEmpty()) {
                    showShortToast("请先选择地址")
                } else {
                    ARouter.getInstance().build("/order/EnjoyOrderRuleActivity").withParcelable("DepositPurchaseRequestModel", requestModel).withString("areaId", areaId).navigation()
                }
            }
            R.id.btn_Submit_Order -> {
                // Blocks submission until an address exists. A null cityCode then makes the click
                // do nothing.
                if (addressId == -1) {
                    showShortToast("请选择地址")
                    return
                }
                cityCode?.let { city ->
                    when {
                        // areaCode is force-unwrapped and throws if cityCode is set while areaCode
                        // is null. Whatever isCityCodeMatch returns, submitOrder runs, because
                        // addressId was already checked above.
                        UiUtils.isCityCodeMatch(city, areaCode!!) -> {
                            when {
                                addressId != -1 -> submitOrder()
                                else -> {
                                    showShortToast("请选择必要数据")
                                }
                            }
                        }
                        else -> {
                            when {
                                addressId != -1 -> submitOrder()
                                else -> {
                                    showShortToast("请选择必要数据")
                                }
                            }
                        }
                    }
                }
            }
            R.id.tv_star_coins -> {
                DialogUtils.showStarCoinsDialog(this)
            }
            // Requests a fresh quote and marks online pay. The flag is read when that quote's
            // response is handled, not when the request is sent.
            R.id.ll_online_pay -> {
                loadConfirmInfo()
                isSelectedOnLinePay = true
                iv_online_pay.setBackgroundResource(R.drawable.order_pay_select)
                iv_coin_pay.setBackgroundResource(R.drawable.order_pay_unselect)
            }
            // Same as online pay but selects star coins, so the response takes the coin branch and
            // sets useStarCoinFlag to YES.
            R.id.ll_star_coin_pay -> {
                loadConfirmInfo()
                isSelectedOnLinePay = false
                iv_online_pay.setBackgroundResource(R.drawable.order_pay_unselect)
                iv_coin_pay.setBackgroundResource(R.drawable.order_pay_select)

            }
        }
    }

    /**
     * Refreshes the shared request the same way loadConfirmInfo does, then creates the purchase.
     * Only the rights id is written when it is non-null here, so a null does not clear an earlier
     * value. Only statuses 200 and 1007 are acted on. Any other status in a successful response
     * does nothing.
     */
    private fun submitOrder() {
        requestModel.rentCycleNumber = rentCycleNumber
        shoppingBagItem?.let {
            requestModel.commodityId = it.id
            requestModel.commodityVersionId = it.commodityCwmsCode
        }
        activityRightsId?.let { requestModel.userActivityRightsId = activityRightsId }
        if (addressId != -1) {
            requestModel.userAddressId = addressId
        }
        StarHttpMethod.getApiService()
                ?.createDepositPurchase(SPCache.readValue("access_token", ""), requestModel)
                ?.compose(RxUtils.smartRecyclerSchedulers(this))
                ?.subscribe(object : BaseSmartSubscriber<CreateDepositResponseModel<CreateDepositPurchaseResponseModel>>() {

                    override fun handleSuccess(response: CreateDepositResponseModel<CreateDepositPurchaseResponseModel>) {
                        when(response.status){
                            200->{
                                response.data?.let {
                                    // The created purchase is broadcast on the default EventBus
                                    // before any navigation.
                                    EventBus.getDefault().post(it)
                                    // An amount string equal to zero, such as "0" or "0.00",
                                    // means nothing is left to pay. The user goes straight to the
                                    // result page.
                                    if (it.needPayTotalAmount!!.toDoubleOrNull() == 0.0) {
                                        // Nothing to pay: the result page opens and this activity
                                        // finishes once the route arrives, so Back does not return
                                        // to the order form.
                                        ARouter.getInstance().build("/pay/PayResultActivity")
                                                .withString("type", "RENT_BY_INFINITE_CARD")
                                                .withString("purchaseId", it.purchaseId)
                                                .navigation(this@CreateEnjoyOrderActivity, object : NavCallback() {
                                                    override fun onArrival(postcard: Postcard) {
                                                        finish()
                                                    }
                                                })
                                    } else {
                                        // Both values of isSelected open the pay page with the
                                        // same extras and send the same two analytics events. This
                                        // activity stays open under the pay page.
                                        when (isSelected) {
                                            true -> {
                                                ARouter.getInstance().build("/pay/PayActivity")
                                                        .withString("userStarCoinPurchaseId", it.userStarCoinPurchaseId)
                                                        .withString("purchaseId", it.purchaseId)
                                                        .withString("type", "RENT_BY_INFINITE_CARD")
                                                        .withDouble("price", it.needPayTotalAmount!!.toDouble())
                                                        .navigation(this@CreateEnjoyOrderActivity, object : NavCallback() {
                                                            override fun onArrival(postcard: Postcard) {
                                                                // Both events carry the confirmInfo object filled by
                                                                // the last successful quote.
                                                                GrowingIO.getInstance().track("EtryorderPay", initLoadingDialog())
                                                                GrowingIO.getInstance().track("EtryorderSubmit", initLoadingDialog())
                                                            }
                                                        })
                                            }
                                            false -> {
                                                ARouter.getInstance().build("/pay/PayActivity")
                                                        .withString("userStarCoinPurchaseId", it.userStarCoinPurchaseId)
                                                        .withString("purchaseId", it.purchaseId)
                                                        .withString("type", "RENT_BY_INFINITE_CARD")
                                                        .withDouble("price", it.needPayTotalAmount!!.toDouble())
                                                        .navigation(this@CreateEnjoyOrderActivity, object : NavCallback() {
                                                            override fun onArrival(postcard: Postcard) {
                                                                GrowingIO.getInstance().track("EtryorderPay", initLoadingDialog())
                                                                GrowingIO.getInstance().track("EtryorderSubmit", initLoadingDialog())
                                                            }
                                                        })
                                            }
                                        }
                                    }
                                }
                            }
                            1007->{
                                // Status 1007 shows a dialog with the server message. It throws if
                                // data or msg is null.
                                DialogUtils.showSpringFestivalNotOrdersDialog(this@CreateEnjoyOrderActivity, response.data!!.msg!!)
                            }
                        }
                    }

                    override fun handleFailure(failMsg: String) {
                        // A failed submit only shows the message. The form and the request are
                        // kept, so the user can try again.
                        showToast(failMsg, 3)
                    }
                })
    }

    /**
     * Handles the address picker started with request code 1. A result without an
     * AddressResponseModel extra is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            intent?.extras?.getParcelable<AddressResponseModel>("addressResponseModel")?.let {
                addressId = it.id
                areaId = it.areaId.toString()
                cityCode = it.cityCode
                areaCode = it.areaCode
                tv_address.text = getString(R.string.name_and_phone_number_and_address, it.name, it.mobile, getString(R.string.list_address_detail, it.provinceName, it.cityName, it.areaName, it.address))
                // The quote is requested again only when the province changes. A new address in
                // the same province keeps the old price figures, but the address fields in the
                // request are updated on the next call.
                if (provinceCode != it.provinceCode) {
                    provinceCode = it.provinceCode
                    // The receipt time is cleared because it may not apply to the new province
                    // until the new quote arrives.
                    tv_receipt_time.text = ""
                    loadConfirmInfo()
                }
            }
        }
    }
}
