/*
 * Shows one order's details: loadData fetches the order by purchaseId, fills every row of the
 * screen from it, then chains a request for recommended products that fill a two-column grid. The
 * fields set during that load (orderDetail, orderNumber and commodityId) are what the click
 * handlers in onViewClick later read, so those actions depend on a finished load. Deposit and
 * unlimited-card rentals take one display path with price, payment and rent dates, while other
 * rent methods take a path with quota stars. In both paths, the text put on tv_order_operation for
 * a status is also the key onViewClick switches on to pick an action. A ResetOrderDetailModel
 * event with isReset set runs the whole load again.
 */
package com.android.star.activity.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.base.BaseView
import com.android.star.fragment.product.adapter.ProductAdapter
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.mine.NumDayRequestModel
import com.android.star.model.mine.NumDayResponseModel
import com.android.star.model.order.ResetOrderDetailModel
import com.android.star.model.order.ResetOrderListModel
import com.android.star.model.pay.OrderDetailResponseModel
import com.android.star.model.product.ProductResponseModel
import com.android.star.utils.DateUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.SmartToastUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.decoration.GridSpacingItemDecoration

import kotlinx.android.synthetic.main.activity_order_detail_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import qiu.niorgai.StatusBarCompat

/**
 * Every constructor parameter has a default, so Kotlin also emits the no-argument constructor the
 * platform uses to create the activity; layoutId is then the order detail layout.
 */
class OrderDetailActivity(private val layoutId: Int = R.layout.activity_order_detail_layout) : BaseActivity() {
    /**
     * Set from the launching intent's purchaseId extra by the ARouter injector; it keys the detail
     * request and is passed on to the logistics page.
     */
    @JvmField
    @Autowired
    var purchaseId: String? = null
    /**
     * Purchase number from the last loaded detail; it is shown as the order number and copied to
     * the clipboard. Null until a load succeeds.
     */
    private var orderNumber: String? = null
    /**
     * Commodity id of the last loaded order, opened when the product image is tapped; 0 until a
     * load succeeds.
     */
    private var commodityId: Int = 0
    /**
     * Last loaded order; the click handlers read its rent method, id and dates, and most of them
     * skip their work while it is null.
     */
    private var orderDetail: OrderDetailResponseModel? = null
    override fun getLayoutId(): Int = layoutId
    /**
     * Requests the detail with the stored access token and renders it inside flatMap, then returns
     * the recommendation request, so the subscriber below receives that request's product list.
     */
    override fun loadData() {
        StarHttpMethod.getApiService()
                ?.getOrderDetail(SPCache.readValue("access_token", ""), purchaseId)
                ?.compose(RxUtils.smartRecyclerSchedulers(this as BaseView))
                ?.flatMap {
                    val data = it.data
                    if (data != null) {
                        // Cached before any view work, so later actions in onViewClick act on this
                        // same order.
                        orderDetail = data
                        commodityId = data.commodityId
                        orderNumber = data.purchaseNo
                        // A freshly placed deposit or unlimited-card order (status description
                        // 下单成功) reads as reserved, and tv_more is relabelled as the
                        // cancel-reservation action that onViewClick handles for these rent
                        // methods.
                        if ((data.rentMethod == "RENT_BY_DEPOSIT" || data.rentMethod == "RENT_BY_INFINITE_CARD") && data.statusDescription == "下单成功") {
                            tv_status.text = "已预约"
                            tv_more.text = "取消预约"
                        } else {
                            tv_status.text = data.statusDescription
                        }
                        // Prefer the return contact when one is set, otherwise the receiver
                        val returnMobile: String?
                        if (data.returnName.isNullOrEmpty() && data.returnMobile.isNullOrEmpty()) {
                            returnMobile = data.receiveMobile
                            tv_name_and_phone.text = data.receiveName
                        } else {
                            returnMobile = data.returnMobile
                            tv_name_and_phone.text = data.returnName
                        }
                        // The name is set first and the mobile is appended after a tab, coloured
                        // custom_dark across its full length; a null mobile leaves just the name.
                        if (returnMobile != null) {
                            val mobile = SpannableString(returnMobile)
                            mobile.setSpan(ForegroundColorSpan(UiUtils.getColor(this, R.color.custom_dark)), 0, mobile.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            tv_name_and_phone.append("\t")
                            tv_name_and_phone.append(mobile)
                        }
                        // A return address turns the row into a pick-up address; otherwise the
                        // delivery address is shown.
                        if (data.returnAddress.isNullOrEmpty()) {
                            tv_Shipping_address.text = getString(R.string.Shipping_address)
                            tv_address.text = data.receiveAddress
                        } else {
                            tv_Shipping_address.text = getString(R.string.Pick_up_address)
                            tv_address.text = data.returnAddress
                        }
                        // The receipt-time row is shown before any branch only when a time applies
                        // to it, so the later branches only change its title and text.
                        val receiptVisibility = if (!data.returnDatetime.isNullOrEmpty() || data.rentMethod == "RENT_BY_PERIOD_CARD" || UiUtils.isCityCodeMatch(cityCode = data.receiveCityCode, areaCode = data.receiveAreaCode)) View.VISIBLE else View.GONE
                        line_Receipt_time.visibility = receiptVisibility
                        liYt_Receipt_time.visibility = receiptVisibility
                        // Without a return time, the row is filled only for period-card orders or
                        // when the receive city and area codes match; a return time always wins
                        // and is labelled as the pick-up time.
                        if (data.returnDatetime.isNullOrEmpty()) {
                            if (data.rentMethod == "RENT_BY_PERIOD_CARD" || UiUtils.isCityCodeMatch(cityCode = data.receiveCityCode, areaCode = data.receiveAreaCode)) {
                                tv_Receipt_time_title.text = getString(R.string.Receipt_time)
                                tv_Receipt_time.text = data.receiveDateTime
                            }
                        } else {
                            tv_Receipt_time_title.text = getString(R.string.Pick_up_time)
                            tv_Receipt_time.text = data.returnDatetime
                        }
                        // The image is a fifth of the screen width wide and 6/25 of it tall, with
                        // the integer division done first: a 1080 px width gives 216 by 258 (1080
                        // / 25 = 43, times 6).
                        img_product.layoutParams = LinearLayout.LayoutParams(UiUtils.getWidth() / 5, UiUtils.getWidth() / 25 * 6)
                        ImageLoader.loadImage(this, data.thumbnail, img_product)
                        tv_brand.text = getString(R.string.brand_name, data.brandNameEn, data.brandNameCn)
                        tv_product_name.text = data.commodityName
                        tv_color_size.text = data.size
                        tv_market_price.text = getString(R.string.product_market_price, UiUtils.formatPrice(this, data.marketPrice))
                        tv_Order_number.text = getString(R.string.order_number, orderNumber)
                        // The creation time is formatted to full date and time, while the rent
                        // start and end dates below use the date only.
                        tv_order_time.text = getString(R.string.order_time, DateUtils.formatTimestamp(data.purchaseCreateTime, "yyyy-MM-dd HH:mm:ss"))
                        // A null orderType leaves the row as laid out; any non-null type shows the
                        // row, and a type outside the five known ones is formatted with a null
                        // label.
                        data.orderType?.let { type ->
                            val orderType = when (type) {
                                "OFFLINE_BY_SELF" -> "线下门店订单-自提"
                                "OFFLINE_BY_COURIER" -> "线下门店订单-送货上门"
                                "H5" -> "H5订单"
                                "APP" -> "APP订单"
                                "MINIPROGRAM" -> "小程序订单"
                                else -> null
                            }
                            tv_order_method.visibility = View.VISIBLE
                            tv_order_method.text = getString(R.string.order_method, orderType)
                        }
                        // Unlimited-card orders show the rent price struck through; the flag is
                        // or-ed onto the existing paint flags so the other flags are kept.
                        if (data.rentMethod == "RENT_BY_INFINITE_CARD") {
                            tv_price.paint.flags = tv_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        }
                        // Deposit and unlimited-card rentals show price and payment details
                        if (data.rentMethod == "RENT_BY_DEPOSIT" || data.rentMethod == "RENT_BY_INFINITE_CARD") {
                            tv_price.text = getString(R.string.product_detail_price, UiUtils.formatPrice(this, data.rentPrice), data.rentCycleDescription)
                            // The paid row appears when either amount is present; a completed
                            // return shows actullyAmount as the total cost and any other status
                            // shows payTotalAmount, which can be null when only the other amount
                            // was sent.
                            if (data.payTotalAmount != null || data.actullyAmount != null) {
                                line_real_pay.visibility = View.VISIBLE
                                tv_real_pay.visibility = View.VISIBLE
                                tv_real_pay.text = if (data.status == "RETURNED_AND_SUCCESS") {
                                    getString(R.string.total_cost, data.actullyAmount?.let { UiUtils.formatPrice(this, it) })
                                } else {
                                    getString(R.string.real_payment, data.payTotalAmount?.let { UiUtils.formatPrice(this, it) })
                                }
                            }
                            // Only ALIPAY and WEIXIN get a label; any other non-null channel makes
                            // the row visible with its laid-out text.
                            if (data.payChannel != null) {
                                tv_payment_method.visibility = View.VISIBLE
                                if (data.payChannel == "ALIPAY") {
                                    tv_payment_method.text = getString(R.string.order_payment_method, "支付宝")
                                } else if (data.payChannel == "WEIXIN") {
                                    tv_payment_method.text = getString(R.string.order_payment_method, "微信")
                                }
                            }
                            // These statuses show the rent start date; the end date is added only
                            // when the status is not RECEIVED_AND_SIGNED or RESERVED_FOR_RETURN
                            // and rentEndDatetime is non-null.
                            if (data.status == "RETURNED_AND_SUCCESS" || data.status == "DEPOSIT_WAIT_RETURN_SUCCESS" || data.status == "RETURN_ON_THE_WAY" || data.status == "RESERVED_FOR_RETURN_CONFIRM" || data.status == "WAIT_COMPENSATE" || data.status == "RECEIVED_AND_SIGNED" || data.status == "RESERVED_FOR_RETURN") {
                                tv_start_time.visibility = View.VISIBLE
                                tv_start_time.text = getString(R.string.order_start_time, DateUtils.formatTimestamp(data.rentStartDatetime, "yyyy-MM-dd"))
                                if (data.status != "RECEIVED_AND_SIGNED" && data.status != "RESERVED_FOR_RETURN") {
                                    data.rentEndDatetime?.let {
                                        tv_end_time.visibility = View.VISIBLE
                                        tv_end_time.text = getString(R.string.order_end_time, DateUtils.formatTimestamp(it, "yyyy-MM-dd"))
                                    }
                                }
                            }
                            // Hidden for these rent methods; only PURCHASE_PAY shows it again, as
                            // the progress button that onViewClick handles.
                            tv_check_the_logistics.visibility = View.GONE
                            // Sets the status icon and, for some statuses, the tv_order_operation
                            // label; onViewClick dispatches on that exact text, so changing a
                            // label here means changing the matching case there. Statuses not
                            // listed leave the icon unchanged.
                            when (data.status) {
                                "NEW_PURCHASE_WAIT_PAY" -> {
                                }
                                "PAYED_AND_PREPARING" -> img_status.setImageResource(R.drawable.ic_order_in_preparation)
                                "PREPARED_AND_DISPATCHING" -> {
                                    // Shipped orders override the status text and force the time
                                    // row visible even if the rule above hid it, showing
                                    // returnDatetime as the shipping time.
                                    tv_status.text = "已发货"
                                    img_status.setImageResource(R.drawable.ic_order_out_of_delivery)
                                    line_Receipt_time.visibility = View.VISIBLE
                                    liYt_Receipt_time.visibility = View.VISIBLE
                                    tv_Receipt_time_title.text = "发货时间"
                                    tv_Receipt_time.text = data.returnDatetime
                                }
                                "RETURN_ON_THE_WAY" -> {
                                    // Only the title changes; the time text stays as the rule
                                    // above set it.
                                    img_status.setImageResource(R.drawable.ic_order_in_return_storehouse)
                                    tv_Receipt_time_title.text = "还货时间"
                                    tv_Receipt_time.text = data.returnDatetime
                                }
                                "RETURNED_AND_SUCCESS" -> {
                                    img_status.setImageResource(R.drawable.ic_order_change_hands)
                                    tv_order_operation.visibility = View.VISIBLE
                                    tv_order_operation.text = "查看明细"
                                    tv_order_operation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                                    tv_order_operation.setTextColor(UiUtils.getColor(this, R.color.black))
                                }
                                "CANCELED" -> {
                                    img_status.setImageResource(R.drawable.ic_order_canceled)
                                    tv_status.text = "订单取消"
                                    tv_order_operation.visibility = View.VISIBLE
                                    tv_order_operation.text = "查看明细"
                                    tv_order_operation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                                    tv_order_operation.setTextColor(UiUtils.getColor(this, R.color.black))
                                }
                                "PAY_TIMEOUT" -> img_status.setImageResource(R.drawable.ic_order_pay_overtime)
                                "RESERVED_FOR_RETURN" -> {
                                    // Uses receiveDateTime as the return time and forces the row
                                    // visible.
                                    img_status.setImageResource(R.drawable.ic_order_have_made_appointment)
                                    line_Receipt_time.visibility = View.VISIBLE
                                    liYt_Receipt_time.visibility = View.VISIBLE
                                    tv_Receipt_time_title.text = "还货时间"
                                    tv_Receipt_time.text = data.receiveDateTime
                                }
                                "RESERVED_FOR_RETURN_CONFIRM" -> {
                                    img_status.setImageResource(R.drawable.ic_order_redelivery_has_been_confirmed)
                                    tv_Receipt_time_title.text = "还货时间"
                                }
                                "RECEIVED_AND_SIGNED" -> {
                                    // The 预约还货 label sends a tap to the return-booking case in
                                    // onViewClick.
                                    img_status.setImageResource(R.drawable.ic_order_have_been_signed)
                                    line_Receipt_time.visibility = View.VISIBLE
                                    liYt_Receipt_time.visibility = View.VISIBLE
                                    tv_Receipt_time_title.text = "发货时间"
                                    tv_Receipt_time.text = data.returnDatetime
                                    tv_order_operation.visibility = View.VISIBLE
                                    tv_order_operation.text = "预约还货"
                                }
                                "WAIT_COMPENSATE" -> {
                                    img_status.setImageResource(R.drawable.ic_order_to_be_paid)
                                    tv_Receipt_time_title.text = "还货时间"
                                    tv_Receipt_time.text = data.returnDatetime
                                    tv_order_operation.visibility = View.VISIBLE
                                    tv_order_operation.text = "查看明细"
                                    tv_order_operation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                                    tv_order_operation.setTextColor(UiUtils.getColor(this, R.color.black))
                                }
                                "DEPOSIT_WAIT_RETURN_CANCEL" -> {
                                    // Titled as the cancellation time but filled from
                                    // returnDatetime.
                                    tv_Receipt_time_title.text = "订单取消时间"
                                    img_status.setImageResource(R.drawable.ic_order_deposit_be_refunded)
                                    tv_Receipt_time.text = data.returnDatetime
                                    tv_order_operation.visibility = View.VISIBLE
                                    tv_order_operation.text = "查看明细"
                                    tv_order_operation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                                    tv_order_operation.setTextColor(UiUtils.getColor(this, R.color.black))
                                }
                                "DEPOSIT_WAIT_RETURN_SUCCESS" -> {
                                    img_status.setImageResource(R.drawable.ic_order_deposit_be_refunded)
                                    tv_order_operation.visibility = View.VISIBLE
                                    tv_order_operation.text = "查看明细"
                                    tv_order_operation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                                    tv_order_operation.setTextColor(UiUtils.getColor(this, R.color.black))
                                }
                                "PURCHASE_PAY" -> {
                                    // A paid purchase gets the progress button, the more button
                                    // and an estimated shipping time built from receivedWaitDay,
                                    // e.g. 3 gives 3天左右.
                                    img_status.setImageResource(R.drawable.order_statu_pay)
                                    tv_check_the_logistics.visibility = View.VISIBLE
                                    tv_check_the_logistics.text = "查看进度"
                                    tv_more.visibility = View.VISIBLE
                                    tv_Receipt_time_title.text = "预计发货时间"
                                    tv_Receipt_time.text = "${data.receivedWaitDay}天左右"
                                }
                                "PURCHASE_PAY" -> img_status.setImageResource(R.drawable.ic_order_checkout_success)
                            }
                        } else {
                            // Rent methods other than deposit and unlimited card show the star row
                            // and skip the price, payment and rent-date rows.
                            liYt_star.visibility = View.VISIBLE
                            // One star per commodity quota
                            if (data.commodityQuota > 0) {
                                // Old stars are removed first, so a reload through resetViewData
                                // does not double them; a quota of 3 adds three ImageViews, each
                                // with 1 dp margins on both sides.
                                liYt_star.removeAllViews()
                                for (position in 0 until data.commodityQuota) {
                                    val img = ImageView(this)
                                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                    params.marginStart = UiUtils.dp2px(this, 1F)
                                    params.marginEnd = UiUtils.dp2px(this, 1F)
                                    img.layoutParams = params
                                    img.setImageResource(R.drawable.ic_star_light)
                                    img.setBackgroundResource(R.color.transparent)
                                    liYt_star.addView(img)
                                }
                            }
                            // Same time-row rule as above, but here the row is made visible
                            // explicitly in each case that fills it.
                            if (data.returnDatetime.isNullOrEmpty()) {
                                if (data.rentMethod == "RENT_BY_PERIOD_CARD" || UiUtils.isCityCodeMatch(cityCode = data.receiveCityCode, areaCode = data.receiveAreaCode)) {
                                    line_Receipt_time.visibility = View.VISIBLE
                                    liYt_Receipt_time.visibility = View.VISIBLE
                                    tv_Receipt_time_title.text = getString(R.string.Receipt_time)
                                    tv_Receipt_time.text = data.receiveDateTime
                                }
                            } else {
                                line_Receipt_time.visibility = View.VISIBLE
                                liYt_Receipt_time.visibility = View.VISIBLE
                                tv_Receipt_time_title.text = getString(R.string.Pick_up_time)
                                tv_Receipt_time.text = data.returnDatetime
                            }
                            // Visible by default on this path; PAY_TIMEOUT, WAIT_COMPENSATE and
                            // DEPOSIT_WAIT_RETURN_CANCEL hide it again below.
                            tv_check_the_logistics.visibility = View.VISIBLE
                            when (data.status) {
                                "NEW_PURCHASE_WAIT_PAY" -> {
                                }
                                "PAYED_AND_PREPARING" -> {
                                    img_status.setImageResource(R.drawable.ic_order_in_preparation)
                                    tv_more.visibility = View.VISIBLE
                                }
                                "PREPARED_AND_DISPATCHING" -> {
                                    img_status.setImageResource(R.drawable.ic_order_out_of_delivery)
                                    // The 出示二维码 label makes onViewClick open the QR code page for
                                    // this order.
                                    tv_order_operation.visibility = View.VISIBLE
                                    tv_order_operation.text = "出示二维码"
                                }
                                "RETURN_ON_THE_WAY" -> img_status.setImageResource(R.drawable.ic_order_in_return_storehouse)
                                "RETURNED_AND_SUCCESS" -> {
                                    img_status.setImageResource(R.drawable.ic_order_change_hands)
                                }
                                "CANCELED" -> {
                                    img_status.setImageResource(R.drawable.ic_order_canceled)
                                    // A cancelled order hides the whole operation bar.
                                    liYt_operation.visibility = View.GONE
                                }
                                "PAY_TIMEOUT" -> {
                                    tv_check_the_logistics.visibility = View.GONE
                                    img_status.setImageResource(R.drawable.ic_order_pay_overtime)
                                }
                                "RESERVED_FOR_RETURN" -> {
                                    img_status.setImageResource(R.drawable.ic_order_have_made_appointment)
                                    // The 取消预约还货 label sends a tap to the cancel-return dialog in
                                    // onViewClick.
                                    tv_order_operation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                                    tv_order_operation.setTextColor(UiUtils.getColor(this, R.color.star_black_text_color))
                                    tv_order_operation.visibility = View.VISIBLE
                                    tv_order_operation.text = "取消预约还货"
                                }
                                "RESERVED_FOR_RETURN_CONFIRM" -> {
                                    img_status.setImageResource(R.drawable.ic_order_redelivery_has_been_confirmed)
                                }
                                "RECEIVED_AND_SIGNED" -> {
                                    img_status.setImageResource(R.drawable.ic_order_have_been_signed)
                                    tv_order_operation.apply {
                                        visibility = View.VISIBLE
                                        when {
                                            // A minimum of zero days offers return booking at
                                            // once.
                                            data.minimumRentNum == 0 -> {
                                                text = "预约还货"
                                            }
                                            // Minimum rental period not reached yet
                                            data.rentStartFromNow - data.minimumRentNum <= -1 && data.rentStartFromNow - data.minimumRentNum != -1 -> {
                                                // Taken when rentStartFromNow minus minimumRentNum
                                                // is -2 or less: 3 and 7 give -4 and show the
                                                // minimum-days label with a question icon, while 6
                                                // and 7 give -1 and fall through to the plain
                                                // booking button.
                                                tv_order_operation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                                                tv_order_operation.setTextColor(UiUtils.getColor(this@OrderDetailActivity, R.color.black))
                                                text = getString(R.string.item_day, data.minimumRentNum.toString())
                                                val drawable = ContextCompat.getDrawable(this@OrderDetailActivity, R.drawable.ic_question)
                                                tv_order_operation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                                            }
                                            else -> {
                                                text = "预约还货"
                                                tv_order_operation.setTextColor(UiUtils.getColor(this@OrderDetailActivity, R.color.star_light))
                                            }
                                        }
                                    }
                                }
                                "WAIT_COMPENSATE" -> {
                                    img_status.setImageResource(R.drawable.ic_order_to_be_paid)
                                    tv_check_the_logistics.visibility = View.GONE
                                }
                                "DEPOSIT_WAIT_RETURN_CANCEL" -> {
                                    img_status.setImageResource(R.drawable.ic_order_deposit_be_refunded)
                                    tv_check_the_logistics.visibility = View.GONE
                                }
                                "DEPOSIT_WAIT_RETURN_SUCCESS" -> {
                                    img_status.setImageResource(R.drawable.ic_order_deposit_be_refunded)
                                }
                                "PURCHASE_PAY" -> {
                                    img_status.setImageResource(R.drawable.order_statu_pay)
                                    tv_more.visibility = View.VISIBLE
                                }
                                else -> {
                                }
                            }
                        }
                        // Comma-separated ids of new commodities for the recommendation list
                        val builder = StringBuilder()
                        // Each id is converted with toInt and followed by a comma, so [12, 34]
                        // gives "12,34,"; an empty list sends an empty string.
                        data.newCommodity.takeIf { it.isNotEmpty() }?.forEach {
                            builder.append(it.toInt()).append(",")
                        }
                        // The recommendation request replaces the detail response in the stream,
                        // so the subscriber only receives the product list.
                        return@flatMap StarHttpMethod.getApiService()?.getGuessLikeCommodityList(builder.toString(), SPCache.readValue("access_token", ""))?.compose(RxUtils.newSmartApplySchedulers(this as BaseView))
                    }
                    return@flatMap null
                }?.subscribe(object : BaseSmartSubscriber<List<ProductResponseModel.CommodityListBean>>() {
                    override fun handleSuccess(t: List<ProductResponseModel.CommodityListBean>) {
                        // A new adapter is bound on each success, so a reload replaces the grid
                        // contents.
                        val adapter = ProductAdapter(R.layout.item_product_layout, t)
                        adapter.bindToRecyclerView(recyclerView_product)
                        // Opens the tapped product's detail page by its id.
                        adapter.setOnItemClickListener { _, _, position ->
                            ARouter.getInstance().build("/product/NewProductDetailActivity").withString("id", adapter.data[position].id).navigation()
                        }
                    }

                    // A failed load leaves the screen as it is and shows no message.
                    override fun handleFailure(failMsg: String) {}
                })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The status bar is made translucent, then the toolbar is padded down by its height so the
        // toolbar content sits below it.
        StatusBarCompat.translucentStatusBar(this)
        toolbar?.setPadding(0, UiUtils.getStatusBarHeight(this), 0, 0)
        // Each clickable view uses the activity as its listener, so taps arrive in onViewClick by
        // view id.
        tv_Copy_number.setOnClickListener(this)
        tv_check_more.setOnClickListener(this)
        img_product.setOnClickListener(this)
        tv_contact_the_customer_service.setOnClickListener(this)
        tv_order_operation.setOnClickListener(this)
        tv_check_the_logistics.setOnClickListener(this)
        tv_more.setOnClickListener(this)
        // Two-column grid for the recommendations, spaced by half the custom padding.
        recyclerView_product.layoutManager = GridLayoutManager(this, 2)
        recyclerView_product.addItemDecoration(GridSpacingItemDecoration(2, UiUtils.getDimensionPixelSize2(this, R.dimen.custom_padding_half), false))
        recyclerView_product.setHasFixedSize(true)
        recyclerView_product.isNestedScrollingEnabled = false
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.tv_contact_the_customer_service ->
                ARouter.getInstance().build("/mine/CustomerServiceActivity").navigation()
            R.id.tv_check_more -> {
                // Back to the main page, switched to its second tab
                ARouter.getInstance().build("/main/MainActivity").navigation()
                // postValue sets the value asynchronously on the main thread, so it lands after
                // the navigation call has been made.
                SwitchMainViewPagerViewModel.switchMainViewPager.postValue(SwitchMainViewPagerModel(1))
            }
            // Uses commodityId from the last load, which is still 0 before one finishes.
            R.id.img_product -> ARouter.getInstance().build("/product/NewProductDetailActivity").withString("id", commodityId.toString()).navigation()
            R.id.tv_Copy_number -> {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the purchase number from the last load under the label order_number.
                val clip = ClipData.newPlainText("order_number", orderNumber)
                clipboard.setPrimaryClip(clip)
                showToast("复制成功!", 1)
            }
            R.id.tv_check_the_logistics -> {
                // Card and deposit rentals show a progress dialog built from a wait-day lookup by
                // order id; other rent methods open the logistics page for purchaseId.
                if (orderDetail?.rentMethod == "RENT_BY_INFINITE_CARD" || orderDetail?.rentMethod == "RENT_BY_DEPOSIT") {
                    StarHttpMethod.getApiService()
                            ?.findWaitDayByFinalDate(SPCache.readValue("access_token", ""), NumDayRequestModel("", orderDetail?.id.toString(), ""))
                            ?.compose(RxUtils.smartApplySchedulers(this as BaseView))
                            ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<NumDayResponseModel>>() {
                                override fun handleSuccess(t: NewBaseResponseModel<NumDayResponseModel>) {
                                    // sort and day are passed as null when the response carries no
                                    // data.
                                    DialogUtils.showOrderProgressDialog(this@OrderDetailActivity, t.data?.sort, t.data?.day)
                                }

                                // Lookup failures are ignored.
                                override fun handleFailure(failMsg: String) {}
                            })
                } else {
                    ARouter.getInstance().build("/logistics/LogisticsDetailActivity").withString("purchaseId", purchaseId).navigation()
                }
            }
            R.id.tv_more -> {
                // Card and deposit rentals confirm the cancellation in a dialog tagged
                // cancelAppointment; other rent methods cancel straight away through
                // initLoadingDialog.
                if (orderDetail?.rentMethod == "RENT_BY_INFINITE_CARD" || orderDetail?.rentMethod == "RENT_BY_DEPOSIT") {
                    orderDetail?.let {
                        DialogUtils.showCancelOrderDialog(this, "cancelAppointment", it.id, it.rentMethod)
                    }
                } else {
                    initLoadingDialog()
                }
            }
            R.id.tv_order_operation -> {
                // The action follows the label loadData put on the button, so these strings must
                // match the ones set there exactly.
                when (tv_order_operation.text.toString()) {
                    "出示二维码" -> {
                        orderDetail?.let {
                            ARouter.getInstance().build("/order/QRCodeActivity").withString("purchaseId", it.id.toString()).withString("type", it.categoryCode).navigation()
                        }
                    }
                    "查看明细" -> {
                        orderDetail?.let {
                            ARouter.getInstance().build("/order/CostDetailActivity").withString("purchaseId", it.id.toString()).navigation()
                        }
                    }
                    "费用明细" -> {
                        orderDetail?.let {
                            ARouter.getInstance().build("/order/CostBreakdownActivity").withString("purchaseId", it.id.toString()).navigation()
                        }
                    }
                    "预约还货" -> {
                        orderDetail?.let {
                            // Unlimited-card orders, and any other order whose daysFromToday for
                            // rentStartDatetime is 8 or more, go straight to the booking page with
                            // earlyRentDay as yyyy-MM-dd; a deposit order below 8, e.g. 5, shows
                            // the reserve dialog instead.
                            if (it.rentMethod == "RENT_BY_INFINITE_CARD") {
                                ARouter.getInstance().build("/logistics/AppointmentReturnActivity").withString("purchaseId", it.id.toString()).withString("rentMethod", it.rentMethod).withString("timeType", DateUtils.formatTimestamp(it.earlyRentDay, "yyyy-MM-dd")).navigation()
                            } else if (it.rentMethod == "RENT_BY_DEPOSIT" && DateUtils.daysFromToday(it.rentStartDatetime, "yyyy-MM-dd HH:mm:ss") < 8) {
                                DialogUtils.showReserveOrderDialog(this, it.id.toString(), it.rentMethod, it.earlyRentDay)
                            } else {
                                ARouter.getInstance().build("/logistics/AppointmentReturnActivity").withString("purchaseId", it.id.toString()).withString("rentMethod", it.rentMethod).withString("timeType", DateUtils.formatTimestamp(it.earlyRentDay, "yyyy-MM-dd")).navigation()
                            }
                        }
                    }
                    "取消预约还货" -> {
                        orderDetail?.let {
                            // The dialog receives "1" for deposit rentals and "2" for any other
                            // rent method, along with the rent price.
                            DialogUtils.showCancelReserveOrderDialog(this, it.id.toString(), if (it.rentMethod == "RENT_BY_DEPOSIT") "1" else "2", it.rentPrice)
                        }
                    }
                    else -> {
                        // Any other label: one containing 天起用 opens the service-life dialog with
                        // earlyRentDay, and everything else opens payment for this order.
                        if (tv_order_operation.text.toString().contains("天起用")) {
                            DialogUtils.showServiceLifeDialog(this, orderDetail!!.earlyRentDay)
                        } else {
                            ARouter.getInstance().build("/pay/PayActivity").withString("purchaseId", orderDetail!!.id.toString()).navigation()
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the cancel request with purchaseId as its only parameter; on success it resets the
     * order list through EventBus and leaves the screen, and on failure it shows the server
     * message. Does nothing before a load has finished.
     */
    private fun initLoadingDialog() {
        orderDetail?.let {
            // Cancels the order and returns to the order list
            val childParams = HashMap<String, String>(16)
            childParams["purchaseId"] = it.id.toString()
            StarHttpMethod.getApiService()
                    ?.cancelPeriodCardPurchase(SPCache.readValue("access_token", ""), childParams)
                    ?.compose(RxUtils.smartRecyclerSchedulers(this))
                    ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<String>>() {
                        override fun handleSuccess(t: NewBaseResponseModel<String>) {
                            showToast("取消订单成功！", 1)
                            // The list reset is posted before onBackPressed closes this screen.
                            EventBus.getDefault().post(ResetOrderListModel(true))
                            onBackPressed()
                        }

                        override fun handleFailure(failMsg: String) {
                            SmartToastUtils.showToast(this@OrderDetailActivity, failMsg, 3)
                        }
                    })
        }
    }

    /**
     * Delivered on the main thread; an event with isReset false is ignored, and otherwise the
     * detail and recommendations are requested again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetViewData(resetOrderDetailModel: ResetOrderDetailModel) {
        if (resetOrderDetailModel.isReset) {
            loadData()
        }
    }
}
