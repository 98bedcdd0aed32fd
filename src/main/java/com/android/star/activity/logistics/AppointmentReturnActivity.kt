/*
 * Lets the user book the return of a purchase. The user picks a pickup address, picks a return
 * time slot for period-card rentals, and sees the fee breakdown for deposit or infinite-card
 * rentals before submitting. ARouter fills purchaseId, rentMethod and timeType, and rentMethod
 * decides which views show and which checks apply. PurchaseAppointmentViewModel is created in
 * initView, and its three LiveData feeds (default address, rent amount, order times) drive the UI.
 * Picked addresses come back through onActivityResult and chosen slots arrive as Time events on
 * the EventBus. addressId, cityCode and selectedTime are the shared state that the confirm button
 * sends to reserveForReturn.
 */
package com.android.star.activity.logistics

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.StarBaseActivity
import com.android.star.databinding.ActivityAppointmentReturnLayoutBinding
import com.android.star.jetpack.factory.CustomViewModelFactory
import com.android.star.jetpack.live.purchase.PurchaseAppointmentViewModel
import com.android.star.model.logistics.AppointmentReturnResponseModel
import com.android.star.model.mine.AddressResponseModel
import com.android.star.model.mine.UserDefaultAddressResponseModel
import com.android.star.model.order.Day
import com.android.star.model.order.DepositOrderRentAmountResponseModel
import com.android.star.model.order.OrderTimeResponseModel
import com.android.star.model.order.ResetOrderDetailModel
import com.android.star.model.order.ResetOrderListModel
import com.android.star.model.order.Time
import com.android.star.utils.DateUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.activity_appointment_return_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 预约还货页面.
 *
 */

class AppointmentReturnActivity(private val layoutId: Int = R.layout.activity_appointment_return_layout) : StarBaseActivity<ActivityAppointmentReturnLayoutBinding>() {

    @JvmField
    var purchaseId: String? = null

    /**
     * Compared with "RENT_BY_DEPOSIT", "RENT_BY_INFINITE_CARD" and "RENT_BY_PERIOD_CARD" to choose
     * the layout, the loads and the validation. Any other value shows the time row but never opens
     * the slot dialog or runs the period-card checks.
     */
    @JvmField
    var rentMethod: String? = null

    /**
     * Parsed as a yyyy-MM-dd date in handleOrderTime and used as the earliest allowed return day
     * for the chosen slot.
     */
    @JvmField
    var timeType: String? = null

    /**
     * 用户选择的预约还货时间
     */
    private var selectedTime: Time? = null

    /**
     * Created in initView. Every call through it is null-safe, so anything that runs before
     * initView silently does nothing.
     */
    private var mViewModel: PurchaseAppointmentViewModel? = null

    /**
     * Zero means no address has been chosen yet. Both the time row and the confirm button refuse
     * to go on while it is zero.
     */
    private var addressId: Int = 0

    /**
     * Only the period-card slot dialog is kept here, so that onPause can dismiss it.
     */
    private var dialog: Dialog? = null

    /**
     * Taken from the default or the picked address and checked by the period-card branch of the
     * confirm button.
     */
    private var cityCode: String? = null

    /**
     * Returns the constructor's layout id, which defaults to activity_appointment_return_layout.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Requests the default address. For deposit or infinite-card rentals with a known purchaseId,
     * it also loads the fee breakdown with the current selectedTime, which is null unless a slot
     * has already arrived. Results reach the screen only through the observers registered in
     * initView.
     */
    override fun initData() {
        mViewModel?.apply {
            loadDefaultAddress(this@AppointmentReturnActivity)
            purchaseId?.apply {
                if (rentMethod == "RENT_BY_DEPOSIT" || rentMethod == "RENT_BY_INFINITE_CARD") {
                    this@AppointmentReturnActivity.purchaseId?.let { loadRentAmount(this@AppointmentReturnActivity, it, selectedTime) }
                }
            }
        }
    }

    /**
     * Gathers the bookable days in the order day0, day1, day2, then extreme, and opens the slot
     * dialog with them for period-card rentals. For any other rent method the list is built but no
     * dialog is shown.
     */
    private fun handleOrderTime(model: OrderTimeResponseModel) {
        val orderTimeResponseModel: OrderTimeResponseModel = model
        val orderTimes = orderTimeResponseModel.optional
        orderTimes?.let {
            val chooseTimes = arrayListOf<Day>()
            // Each regular day is kept only when canSelect is true, so unselectable days never
            // reach the dialog.
            orderTimes.day0?.let {
                if (it.canSelect) {
                    it.dayName = it.dayName.toString()
                    chooseTimes.add(it)
                }
            }
            orderTimes.day1?.let {
                if (it.canSelect) {
                    it.dayName = it.dayName.toString()
                    chooseTimes.add(it)
                }
            }
            orderTimes.day2?.let {
                if (it.canSelect) {
                    it.dayName = it.dayName.toString()
                    chooseTimes.add(it)
                }
            }
            // extreme is appended whenever it is present, without the canSelect check that the
            // regular days get.
            orderTimes.extreme?.let {
                chooseTimes.add(it)
            }
            if (rentMethod == "RENT_BY_PERIOD_CARD") {
                dialog = DialogUtils.showAppointmentReturnDialog(this,
                    getString(R.string.Select_Reload_time),
                    chooseTimes,
                    View.OnClickListener {
                        // selectedTime is only set by getSelecteDate, so this listener reads
                        // whatever slot was last delivered, or null.
                        if (selectedTime != null) {
                            tv_appointment_return_time_annual_card.text = getString(R.string.appointment_date, DateUtils.formatTimestamp(selectedTime?.startTime!!, "yyyy-MM-dd"), selectedTime?.start!!, selectedTime?.end!!)
                            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            try {
                                // The comparison is at day precision, because the slot's startTime
                                // is formatted to yyyy-MM-dd and parsed back. For example, if
                                // timeType is tomorrow's date and the slot starts today,
                                // endDateTime is smaller and the warning toast shows. The
                                // selection and the row text stay as already set.
                                val startLimitDate = dateFormat.parse(timeType)
                                val endDate = dateFormat.parse(DateUtils.formatTimestamp(selectedTime?.startTime!!, "yyyy-MM-dd"))
                                val endDateTime = DateUtils.getTimeMillis(endDate!!)
                                val startLimitDateTime = DateUtils.getTimeMillis(startLimitDate!!)
                                if (endDateTime < startLimitDateTime) {
                                    showToast("该商品使用时间不足最低使用期限，请预约明日的取件时间", 2)
                                }
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                        } else {
                            showToast("你选择的时间为空，请重新选择", 2)
                        }
                    })
            }
        }

    }

    @SuppressLint("StringFormatMatches", "SetTextI18n")
    override fun initView(bundle: Bundle?) {
        // Deposit and infinite-card rentals have no slot picker, so the time row is hidden for
        // them and shown for every other rent method.
        if (rentMethod == "RENT_BY_DEPOSIT" || rentMethod == "RENT_BY_INFINITE_CARD") {
            tv_appointment_return_time_annual_card.visibility = View.GONE
        } else {
            tv_appointment_return_time_annual_card.visibility = View.VISIBLE
        }
        binding?.toolbarLayout?.let { initToolbarView(it) }
        binding?.setActivity(this)
        tv_appointment_return_time_annual_card.setOnClickListener(this)
        // Only these two rent methods make the fee breakdown block and its hint visible.
        if (rentMethod == "RENT_BY_DEPOSIT" || rentMethod == "RENT_BY_INFINITE_CARD") {
            liYt_appointment_return_deposit.visibility = View.VISIBLE
            deposit_appointment_hint.visibility = View.VISIBLE
        }
        mViewModel = ViewModelProviders.of(this, CustomViewModelFactory.getInstance()).get(PurchaseAppointmentViewModel::class.java)
        // Fills addressId and cityCode from the default address, so the time row and the confirm
        // button can proceed without a visit to the address picker.
        mViewModel?.defaultAddress?.observe(this, object : Observer<UserDefaultAddressResponseModel> {
            override fun onChanged(model: UserDefaultAddressResponseModel) {
                model.let {
                    addressId = it.id
                    cityCode = it.cityCode
                    tv_address_appointment_return.text = getString(
                            R.string.name_and_phone_number_and_address,
                            it.name,
                            it.mobile,
                            getString(
                                    R.string.list_address_detail,
                                    it.provinceName,
                                    it.cityName,
                                    it.areaName,
                                    it.address
                            )
                    )
                }
            }
        })

        mViewModel?.rentAmount?.observe(this, object : Observer<DepositOrderRentAmountResponseModel> {

            override fun onChanged(model: DepositOrderRentAmountResponseModel) {
                // The displayed rental days are capped at 8. For example, useDays 11 shows 8 days
                // here and the remaining 3 as overdue days in the timeout row below.
                if (model.useDays > 8) {
                    tv_Commodity_usage_fee.text = getString(R.string.double_price, getString(R.string.deposit_order_rent_price, UiUtils.formatPrice(this@AppointmentReturnActivity, model.commodityUseAmount), UiUtils.formatPrice(this@AppointmentReturnActivity, model.rentPrice), 8))
                } else {
                    tv_Commodity_usage_fee.text = getString(R.string.double_price, getString(R.string.deposit_order_rent_price, UiUtils.formatPrice(this@AppointmentReturnActivity, model.commodityUseAmount), UiUtils.formatPrice(this@AppointmentReturnActivity, model.rentPrice), model.useDays))
                }
                // Infinite-card rentals still show the usage fee, but struck through.
                if (rentMethod == "RENT_BY_INFINITE_CARD") {
                    tv_Commodity_usage_fee.paint.flags = tv_Commodity_usage_fee.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                }
                tv_Round_trip_logistics_fee.text = getString(R.string.double_price, UiUtils.formatPrice(this@AppointmentReturnActivity, model.postAgeAmount))
                // The coupon row and its divider appear only when discountAmount is non-zero; a
                // zero discount hides both.
                liYt_Coupon.visibility = if (model.discountAmount != 0.0) View.VISIBLE else View.GONE
                coupon_line.visibility = if (model.discountAmount != 0.0) View.VISIBLE else View.GONE
                // The timeout row is made visible only for deposit-style rentals used for more
                // than 8 days, and it shows useDays minus 8 as the overdue count.
                if (rentMethod == "RENT_BY_DEPOSIT" || rentMethod == "RENT_BY_INFINITE_CARD") {
                    if (model.useDays > 8) {
                        time_out_price_layout.visibility = View.VISIBLE
                        tv_time_out_price.text = getString(
                                R.string.double_price,
                                getString(R.string.deposit_time_out_price, UiUtils.formatPrice(this@AppointmentReturnActivity, model.timeoutMoney), UiUtils.formatPrice(this@AppointmentReturnActivity, model.timeoutFineScale), UiUtils.formatPrice(this@AppointmentReturnActivity, model.payTotalAmount),
                                        model.useDays - 8))
                        time_out_price_line.visibility = View.VISIBLE
                    }
                }

                if (model.discountAmount != 0.0) {
                    // The coupon name, or nothing when it is null or empty, is followed by the
                    // formatted discount.
                    tv_Coupon_reduction.text = StringBuilder().append(if (model.couponName.isNullOrEmpty()) "" else model.couponName).append(getString(R.string.on_sale_price, UiUtils.formatPrice(this@AppointmentReturnActivity, model.discountAmount))).toString()
                }
                tv_the_amount_actually_paid.text = getString(R.string.double_price, UiUtils.formatPrice(this@AppointmentReturnActivity, model.actuallyAmount))
            }
        })

        // Each order-time response produced by loadOrderTime goes straight to handleOrderTime.
        mViewModel?.orderTime?.observe(this, object : Observer<OrderTimeResponseModel> {

            override fun onChanged(orderTimeResponseModel: OrderTimeResponseModel) {
                handleOrderTime(orderTimeResponseModel)
            }
        })

    }

    @SuppressLint("SetTextI18n")
    @Suppress("DEPRECATION")
    override fun onViewClick(viewId: Int) {
        when (viewId) {
            // Opens the address picker with request code 1; the chosen address comes back through
            // onActivityResult.
            R.id.tv_address_appointment_return -> {
                ARouter.getInstance()
                        .build("/mine/MineAddressActivity")
                        .withInt("requestCode", 1)
                        .withString("rentMethod", rentMethod)
                        .navigation(this, 1)
            }

            R.id.tv_appointment_return_time_annual_card -> {
                // Slots are loaded per address, because loadOrderTime takes addressId, so an
                // address must be chosen first.
                if (addressId == 0) {
                    showToast("请先选择送货地址", 2)
                } else {
                    rentMethod?.apply {
                        // rentMethod is passed along with the address. If rentMethod is null, the
                        // load is skipped without any message.
                        mViewModel?.loadOrderTime(this@AppointmentReturnActivity, this, addressId)
                    }
                }
            }

            R.id.btn_confirm_appointment -> {
                // Period-card rentals must pass three extra checks, each of which stops with a
                // toast. First, a non-null cityCode for which UiUtils.isCityCodeBlank returns
                // false is rejected, while a null cityCode passes. Second, the time row must no
                // longer show the Appointment_return_time placeholder. Third, both an address and
                // a slot must be set.
                if (rentMethod == "RENT_BY_PERIOD_CARD") {
                    val code = cityCode
                    if (code != null && !UiUtils.isCityCodeBlank(code)) {
                        showToast("该地区暂未开通星卡会员服务，请重新选择", 2)
                        return
                    }
                    if (tv_appointment_return_time_annual_card.text == getString(R.string.Appointment_return_time)) {
                        showToast("请选择必要数据", 2)
                        return
                    }
                    if (addressId == 0 || selectedTime == null) {
                        showToast("请选择必要数据", 2)
                        return
                    }
                }
                // Every rent method needs an address, but methods other than period card may
                // submit without a slot.
                if (addressId == 0) {
                    showToast("请选择必要数据", 2)
                    return
                }
                val bodyMap = hashMapOf<String, Any?>()
                bodyMap["purchaseId"] = purchaseId
                bodyMap["userAddressId"] = addressId
                // Without a slot, both datetimes are sent as null. With one, startTime and endTime
                // are formatted as yyyy-MM-dd HH:mm:ss.
                bodyMap["appointmentReturnStartDatetime"] = if (selectedTime == null) null else DateUtils.formatTimestamp(selectedTime?.startTime!!, "yyyy-MM-dd HH:mm:ss")
                bodyMap["appointmentReturnEndDatetime"] = if (selectedTime == null) null else DateUtils.formatTimestamp(selectedTime?.endTime!!, "yyyy-MM-dd HH:mm:ss")

                // If any step of this null-safe chain returns null, no request is made and no
                // message is shown.
                StarHttpMethod.getApiService()
                        ?.reserveForReturn(SPCache.readValue("access_token", ""), bodyMap)
                        ?.compose(RxUtils.smartRecyclerSchedulers(this@AppointmentReturnActivity))
                        ?.subscribe(object : BaseSmartSubscriber<AppointmentReturnResponseModel>() {
                            override fun handleSuccess(t: AppointmentReturnResponseModel) {
                                // Only a status of "200" counts as success. It posts
                                // ResetOrderListModel and ResetOrderDetailModel events, then opens
                                // the status screen with the response.
                                if (TextUtils.equals(t.status, "200")) {
                                    EventBus.getDefault().post(ResetOrderListModel(true))
                                    EventBus.getDefault().post(ResetOrderDetailModel(true))
                                    ARouter.getInstance()
                                            .build("/order/OrderExchangeGoodsStatusActivity")
                                            .withParcelable("appointmentReturnResponseModel", t)
                                            .navigation(this@AppointmentReturnActivity, object : NavCallback() {
                                                // finish() runs only once navigation arrives, so
                                                // this screen stays open if the status screen is
                                                // never reached.
                                                override fun onArrival(postcard: Postcard) {
                                                    finish()
                                                }
                                            })
                                } else {
                                    // For a non-200 status, switch "YES" shows a dialog with msg,
                                    // which is asserted non-null; any other value shows message as
                                    // a toast.
                                    if (TextUtils.equals(t.switch, "YES")) {
                                        DialogUtils.showSpringFestivalNotOrdersDialog(this@AppointmentReturnActivity, t.msg!!)
                                    } else {
                                        showToast(t.message.toString(), 3)
                                    }
                                }
                            }

                            // Network or parsing failures show only a generic toast; failMsg is
                            // not displayed.
                            override fun handleFailure(failMsg: String) {
                                showToast("预约还货失败！", 3)
                            }

                        })
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1 that carries extras is read, so a cancelled
        // picker leaves the address and the slot unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 && data?.extras != null) {
                val extras: Bundle = data.extras!!
                val addressResponseModel: AddressResponseModel? = extras.getParcelable("addressResponseModel")
                addressResponseModel?.let {
                    // Picking a different address clears the slot and restores the placeholder
                    // text, because the slots were loaded for the old address. Re-picking the same
                    // address keeps them. The address text is refreshed in both cases.
                    if (addressId != it.id) {
                        addressId = it.id
                        cityCode = it.cityCode
                        tv_appointment_return_time_annual_card.text = getString(R.string.Appointment_return_time)
                        selectedTime = null
                    }

                    tv_address_appointment_return.text = getString(
                            R.string.name_and_phone_number_and_address,
                            it.name,
                            it.mobile,
                            getString(
                                    R.string.list_address_detail,
                                    it.provinceName,
                                    it.cityName,
                                    it.areaName,
                                    it.address
                            )
                    )
                }
            }
        }
    }

    /**
     * Receives Time events on the main thread. A time with isClear set clears the selection
     * instead of storing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getSelecteDate(time: Time) {
        selectedTime = if (time.isClear) {
            null
        } else {
            time
        }
        // Fees are reloaded only for a real slot on a deposit-style rental with a known
        // purchaseId. Clearing the slot leaves the last fee breakdown on screen.
        purchaseId?.apply {
            selectedTime?.let {
                mViewModel?.let { viewModel ->
                    if (rentMethod == "RENT_BY_DEPOSIT" || rentMethod == "RENT_BY_INFINITE_CARD") {
                        viewModel.loadRentAmount(this@AppointmentReturnActivity, this, it)
                    }
                }
            }
        }
    }

    /**
     * Dismisses the slot dialog so it does not stay up once the activity leaves the foreground.
     * The reference itself is kept.
     */
    override fun onPause() {
        super.onPause()
        dialog?.let {
            it.dismiss()
        }
    }

    companion object

}
