/*
 * Shows the items, delivery address and delivery time for a period-card purchase, checks quota
 * limits and then submits the order. The ViewModel supplies order items, the default address, card
 * status and time slots through LiveData observers. Clicks drive address picking, time picking and
 * submission. The chosen address is held in addressId and the region codes, and the chosen slot in
 * selectedTime, which arrives as a Time event on the bus. createLoadingDialog sends the order only
 * once both are set.
 */
package com.android.star.activity.order

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.order.adapter.ConfirmPeriodCardPurchaseAdapter
import com.android.star.base.StarBaseActivity
import com.android.star.databinding.ActivityConfirmPeriodCardPurchaseLayoutBinding
import com.android.star.jetpack.factory.CustomViewModelFactory
import com.android.star.jetpack.live.purchase.PeriodCardPurchaseViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.AddressResponseModel
import com.android.star.model.order.CreatePeriodCardPurchaseRequestModel
import com.android.star.model.order.CreatePeriodCardPurchaseResponseModel
import com.android.star.model.order.Day
import com.android.star.model.order.OrderTimeResponseModel
import com.android.star.model.order.RefreshOrderModel
import com.android.star.model.order.Time
import com.android.star.utils.DateUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.observers.DefaultObserver

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConfirmPeriodCardPurchaseActivity(private val layoutId: Int = R.layout.activity_confirm_period_card_purchase_layout) : StarBaseActivity<ActivityConfirmPeriodCardPurchaseLayoutBinding>() {
	/**
	 * Route extras are injected by the companion Autowired class. Int fields keep these defaults
	 * when an extra is missing.
	 */
	@JvmField @Autowired() var userShoppingBagIds: String? = null
	private var selectedTime: Time? = null
	/**
	 * Zero means no address has been chosen yet. Both the submit click and the time click test for
	 * it.
	 */
	private var addressId = 0
	private var provinceCode: String? = null
	private var cityCode: String? = null
	@JvmField @Autowired(name = "SelectedUsableQuotas") var selectedUsableQuotas = 0
	@JvmField @Autowired() var totalQuota = 0
	@JvmField @Autowired(name = "UsableProvisionalQuota") var usableProvisionalQuota = 0
	@JvmField @Autowired(name = "FreezedQuota") var freezedQuota = 0
	@JvmField @Autowired(name = "QuotaTime") var quotaTime: String? = null
	/**
	 * Becomes "YES" once any loaded item has a nonzero minimumRentNum. Nothing here sets it back.
	 */
	private var minimumRentFlag: String? = null
	private var viewModel: PeriodCardPurchaseViewModel? = null
	private var dialog: Dialog? = null
	override fun getLayoutId() = layoutId

	/**
	 * Does nothing unless viewModel was already created in initView and shopping bag ids were
	 * passed in.
	 */
	override fun initData() {
		userShoppingBagIds?.let {
			viewModel?.loadOrderItems(this, it)
		}
	}

	override fun initView(savedInstanceState: Bundle?) {
		binding?.divider?.let { initToolbarView(it) }
		binding?.activity = this
		// The placeholder text set here is later matched with contains() to tell whether a time
		// has been chosen.
		showDeliveryTime("选择送货时间")
		findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
		findViewById<RecyclerView>(R.id.recyclerView).layoutManager = object : LinearLayoutManager(this) {
			// Nested scrolling is turned off just above, so the list scrolls inside its parent.
			override fun canScrollVertically() = true
		}
		viewModel = ViewModelProviders.of(this, CustomViewModelFactory.getInstance()).get(PeriodCardPurchaseViewModel::class.java)
		//处于OPENED状态， 且会员卡的过期时间不超过7天
		viewModel?.openedCard?.observe(this, Observer {
			// Uses integer division by the milliseconds in a day. For example, 7.9 days left gives
			// 7 and shows the toast, while 8.1 days gives 8 and does not.
			if (it.status == "OPENED" && it.type == "STAR_DELIGHTFUL_CARD" && it.expire / (24 * 60 * 60 * 1000) <= 7) showToast(getString(R.string.user_card_msg), 2)
		})
		viewModel?.orderItems?.observe(this, Observer {
			findViewById<TextView>(R.id.tv_goods_count).text = getString(R.string.goods_count, it.size)
			// A new adapter is built and bound every time the item list is emitted.
			ConfirmPeriodCardPurchaseAdapter(R.layout.item_confirm_period_card_purchase_layout, it).bindToRecyclerView(findViewById(R.id.recyclerView))
			for (responseModel in it) {
				if (0 != responseModel.minimumRentNum) minimumRentFlag = "YES"
			}
		})
		// Sets the same fields that onActivityResult later overwrites when the user picks another
		// address.
		viewModel?.defaultAddress?.observe(this, Observer {
			addressId = it.id
			provinceCode = it.provinceCode
			cityCode = it.cityCode
			findViewById<TextView>(R.id.tv_address).text = getString(R.string.name_and_phone_number_and_address_in_order, it.name, it.mobile, it.provinceName, it.cityName, it.areaName, it.address)
		})
		viewModel?.orderTime?.observe(this, Observer {
			showDatePicker(it)
		})
	}

	override fun onViewClick(id: Int) {
		when (id) {
			R.id.btn_ok -> {
				if (0 == addressId) {
					showToast("请选择送货地址", 2)
					return
				} else if (findViewById<TextView>(R.id.tv_appointment_return_time).text.toString().contains("选择送货时间")) {
					showToast("请选择送货时间", 2)
					return
				}
				// A null city code ends the click without a message.
				val code = cityCode ?: return
				// The order only goes ahead when UiUtils.isCityCodeBlank returns true. Otherwise
				// the region is reported as unsupported.
				if (UiUtils.isCityCodeBlank(code)) {
					if (0 != addressId && !findViewById<TextView>(R.id.tv_appointment_return_time).text.toString().contains("选择送货时间")) {
						// For example, with 2 selected and 3 frozen the sum is 5. With a total of
						// 10 and 6 usable provisional, the limit is 4, so 5 > 4 shows the
						// quota-expiry dialog.
						val freezedQuotaData = selectedUsableQuotas + freezedQuota
						val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
						try {
							val quotaTimeDate = sdf.parse(quotaTime)
							// Takes the first ten characters of the shown time text as the date.
							// En dashes are swapped for hyphens so the yyyy-MM-dd pattern can
							// parse it.
							val timeDate = sdf.parse(findViewById<TextView>(R.id.tv_appointment_return_time).text.toString().substring(0, 10).replace('–', '-'))
							// A delivery date before quotaTime skips the quota check.
							if (DateUtils.getTimeMillis(timeDate) < DateUtils.getTimeMillis(quotaTimeDate)) {
								if (minimumRentFlag == "YES") {
									DialogUtils.showProductDayNumDialog(this)
								} else {
									createLoadingDialog()
								}
							} else {
								if (freezedQuotaData > totalQuota - usableProvisionalQuota) {
									DialogUtils.showQuoteExpiresDialog(this)
								} else {
									if (minimumRentFlag == "YES") {
										DialogUtils.showProductDayNumDialog(this)
									} else {
										createLoadingDialog()
									}
								}
							}
						} catch (e: ParseException) {
							e.printStackTrace()
							showToast("请选择必要数据", 2)
						}
					} else {
						showToast("请选择必要数据", 2)
					}
				} else {
					showToast("该地区暂未开通星卡会员服务，请重新选择", 2)
				}
			}
			R.id.tv_add_address -> {
				// Request code 1 is the one onActivityResult waits for to read the chosen address.
				ARouter.getInstance().build("/mine/MineAddressActivity")
						.withInt("requestCode", 1)
						.withString("rentMethod", "RENT_BY_PERIOD_CARD")
						.navigation(this, 1)
			}
			R.id.tv_appointment_return_time -> {
				if (0 == addressId) {
					showToast("请先选择送货地址", 2)
					return
				}
				// The slots come back through the orderTime observer, which opens showDatePicker.
				viewModel?.loadOrderTime(this, "RENT_BY_PERIOD_CARD", addressId)
			}
		}
	}

	/**
	 * Sends the order built from the selected slot, the bag ids and addressId. It returns quietly
	 * if no slot is selected.
	 */
	private fun createLoadingDialog() {
		val time = selectedTime ?: return
		val apiService = StarHttpMethod.getApiService()
		val accessToken = SPCache.readValue("access_token", "")
		val startTime = DateUtils.formatTimestamp(time.startTime!!, "yyyy-MM-dd HH:mm:ss")
		val endTime = DateUtils.formatTimestamp(time.endTime!!, "yyyy-MM-dd HH:mm:ss")
		val timeType = time.timeType
		apiService?.createPeriodCardPurchase(
				accessToken,
				CreatePeriodCardPurchaseRequestModel(
						startTime,
						endTime,
						timeType,
						userShoppingBagIds,
						addressId
				)
		)
				?.compose(RxUtils.smartRecyclerSchedulers(this))
				?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<CreatePeriodCardPurchaseResponseModel>>() {
					override fun handleSuccess(t: NewBaseResponseModel<CreatePeriodCardPurchaseResponseModel>) {
						// Any status other than 200 is a failure. Status 1007 opens a dialog with
						// the server's msg, and every other failure shows the message as a toast.
						if ((t.status == null) || (t.status != 200)) {
							if (t.status != 1007) {
								showToast(t.message.toString(), 3)
							} else {
								DialogUtils.showSpringFestivalNotOrdersDialog(this@ConfirmPeriodCardPurchaseActivity, t.data!!.msg)
							}
						} else {
							// On success, the response is posted on the EventBus. The app then
							// opens the pay result page and closes this screen only once
							// navigation arrives.
							t.data?.let {
								EventBus.getDefault().post(it)
								ARouter.getInstance().build("/pay/PayResultActivity")
										.withString("type", "product")
										.navigation(this@ConfirmPeriodCardPurchaseActivity, object : NavCallback() {
											override fun onArrival(postcard: Postcard) {
												this@ConfirmPeriodCardPurchaseActivity.finish()
											}
										})
							}
						}
					}

					override fun handleFailure(failMsg: String) {
						showToast(failMsg, 3)
					}
				})
	}

	/**
	 * Formats the given text into the delivery-time string resource. The part from the marker
	 * phrase to the end is colored and scaled to 0.8 size.
	 */
	private fun showDeliveryTime(time: String) {
		val text = getString(R.string.delivery_time, time)
		// 获取 ForegroundColorSpan 对象
		val colorSpan = ForegroundColorSpan(UiUtils.getColor(this, R.color.star_dark_text_color))
		// 获取 SpannableString 对象
		val spannableString = SpannableString(text)
		val relativeSizeSpan = RelativeSizeSpan(0.8f)
		// 动态设置文本颜色
		spannableString.setSpan(colorSpan, text.indexOf("送货当天"), text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
		// 设置相对大小的 span
		spannableString.setSpan(relativeSizeSpan, text.indexOf("送货当天"), text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
		// 直接把 CharSequence 设置给 TextView
		findViewById<TextView>(R.id.tv_appointment_return_time).text = spannableString
	}

	private fun showDatePicker(responseModel: OrderTimeResponseModel) {
		// No scheduler is applied, so the list is built and emitted at once on the calling thread.
		Observable.create(ObservableOnSubscribe<ArrayList<ArrayList<Day>>> { e ->
			val list = arrayListOf<ArrayList<Day>>()
			// Groups are added only if they are non-empty. Random days keep only selectable day0
			// and day1. Optional days keep selectable day0 to day2, plus extreme whether or not it
			// is selectable. For example, a selectable random day0 and an optional extreme alone
			// give two groups with one day each.
			responseModel.random?.let {
				val items = arrayListOf<Day>()
				it.day0?.takeIf { day -> day.canSelect }?.let { it2 -> items.add(it2) }
				it.day1?.takeIf { day -> day.canSelect }?.let { it2 -> items.add(it2) }
				if (items.isNotEmpty()) list.add(items)
			}
			responseModel.optional?.let {
				val items = arrayListOf<Day>()
				it.day0?.takeIf { day -> day.canSelect }?.let { it2 -> items.add(it2) }
				it.day1?.takeIf { day -> day.canSelect }?.let { it2 -> items.add(it2) }
				it.day2?.takeIf { day -> day.canSelect }?.let { it2 -> items.add(it2) }
				if (null != it.extreme) it.extreme?.let { it2 -> items.add(it2) }
				if (items.isNotEmpty()) list.add(items)
			}
			e.onNext(list)
		}).subscribe(object : DefaultObserver<ArrayList<ArrayList<Day>>>() {
			override fun onComplete() {}
			override fun onNext(t: ArrayList<ArrayList<Day>>) {
				val orderTime = getString(R.string.Choose_delivery_time)
				// The confirm listener reads selectedTime, which the Time bus events set while the
				// dialog is open. It only updates the shown text.
				dialog = DialogUtils.showSHAppointmentReturnDialog(this@ConfirmPeriodCardPurchaseActivity, orderTime, t, View.OnClickListener {
					selectedTime?.let {
						val text = getString(R.string.appointment_date, DateUtils.formatTimestamp(it.startTime!!, "yyyy-MM-dd"), it.start!!, it.end!!)
						showDeliveryTime(text)
					} ?: showToast("你选择的时间为空，请重新选择", 2)
				})
			}

			override fun onError(e: Throwable) {}
		})
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Reacts only to the address picker started with request code 1.
		if (Activity.RESULT_OK == resultCode && 1 == requestCode && null != data!!.extras) {
			data.extras!!.getParcelable<AddressResponseModel>("addressResponseModel")?.let {
				addressId = it.id
				cityCode = it.cityCode
				// A different province clears the chosen slot and resets the prompt, because slots
				// depend on the address. A new city in the same province keeps the slot.
				if (provinceCode != it.provinceCode) {
					showDeliveryTime("选择送货时间")
					provinceCode = it.provinceCode
					selectedTime = null
				}
				findViewById<TextView>(R.id.tv_address).text = getString(R.string.name_and_phone_number_and_address, it.name, it.mobile, getString(R.string.list_address_detail, it.provinceName, it.cityName, it.areaName, it.address))
			}
		}
	}

	override fun onPause() {
		super.onPause()
		// Dismisses the time-picker dialog so it does not outlive the paused screen.
		dialog?.dismiss()
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun isRefreshOrder(refreshOrderModel: RefreshOrderModel) {
		createLoadingDialog()
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun getSelecteDate(time: Time) {
		// A Time with isClear set removes the selection, and any other Time replaces it.
		selectedTime = if (time.isClear) null else time
	}

	companion object
}
