/*
 * Lets the user pick a delivery day and time slot for a deposit order and hands the chosen slot
 * back to the caller. initView wires the grid, the empty view and the ViewModel observer, and
 * initData then requests order times. Each delivered response flows through fetchDays into
 * setupTabs, which builds one tab per day and preselects one, and then into bindDay, which fills
 * the grid with that day's slots. The chosen slot arrives separately as an EventBus event and is
 * kept in mTime, which the confirm button returns when requestCode is 2.
 */
package com.android.star.activity.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.android.star.R
import com.android.star.activity.logistics.adapter.AppointmentReturnAdapter
import com.android.star.base.StarBaseActivity
import com.android.star.databinding.ActivitySelectLifeCycleLayoutBinding
import com.android.star.jetpack.factory.CustomViewModelFactory
import com.android.star.jetpack.live.purchase.PurchaseReceiveTimeViewModel
import com.android.star.model.order.Day
import com.android.star.model.order.DepositOrderCycleItemModel
import com.android.star.model.order.OrderTimeResponseModel
import com.android.star.model.order.Time
import com.android.star.utils.UiUtils
import com.android.star.widget.decoration.GridSpacingItemDecoration
import com.example.hd.startablayout.listener.CustomTabEntity
import com.example.hd.startablayout.listener.OnTabSelectListener

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.observers.DefaultObserver

import kotlinx.android.synthetic.main.activity_select_life_cycle_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectLifeCycleActivity(private val layoutId: Int = R.layout.activity_select_life_cycle_layout) :
    StarBaseActivity<ActivitySelectLifeCycleLayoutBinding>() {

    @JvmField
    var provinceCode: String? = null

    @JvmField
    var userAddressId: Int = 0

    @JvmField
    var requestCode: Int = 0

    /**
     * Slot taken from the latest EventBus event; it is null until one arrives or after a clearing
     * event, and confirm refuses to proceed while it is null.
     */
    private var mTime: Time? = null
    private var adapter: AppointmentReturnAdapter? = null
    private var viewModel: PurchaseReceiveTimeViewModel? = null
    private var emptyView: TextView? = null

    /**
     * Reused buffer for the day tabs; fetchDays clears and refills it on every response, and this
     * same list instance is passed on to setupTabs and bindDay.
     */
    private val days = arrayListOf<Day>()

    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {
        binding?.topDivider?.let { initToolbarView(it) }
        recyclerView_deposit_order_send.layoutManager = GridLayoutManager(this, 3)
        recyclerView_deposit_order_send.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                UiUtils.getDimensionPixelSize2(this@SelectLifeCycleActivity, R.dimen.custom_padding),
                true
            )
        )
        val emptyLayout = UiUtils.inflateLayout(
            this@SelectLifeCycleActivity,
            R.layout.appointment_return_date_empty_layout
        )
        // Keeping a handle to the empty layout's text view lets bindDay change its text,
        // background and clickability for each selected day.
        emptyView = emptyLayout.findViewById(R.id.tv_empty)
        adapter = AppointmentReturnAdapter(R.layout.item_deposit_order_appointment_return_date, null)
        adapter?.bindToRecyclerView(recyclerView_deposit_order_send)
        adapter?.emptyView = emptyLayout
        binding?.activity = this
        val factory = CustomViewModelFactory.getInstance()
        val viewModelProvider = ViewModelProviders.of(this, factory)
        viewModel = viewModelProvider.get(PurchaseReceiveTimeViewModel::class.java)
        // Null responses are ignored, so they leave the previous tabs in place.
        viewModel?.orderTime?.observe(this@SelectLifeCycleActivity, object : Observer<OrderTimeResponseModel> {
            override fun onChanged(t: OrderTimeResponseModel?) {
                t?.let {
                    fetchDays(t)
                }
            }
        })

    }

    override fun initData() {
        // Uses the address id read from the intent; the result arrives asynchronously through the
        // orderTime observer, so initView must register it first.
        viewModel?.loadOrderTime(this, "RENT_BY_DEPOSIT", userAddressId)
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.btn_deposit_order_confirm -> {
                // Confirm needs a picked slot; only requestCode 2 returns it, as the mTime extra
                // with RESULT_OK, before closing, and any other code does nothing past this check.
                if (mTime == null) {
                    showToast("请您完善信息")
                    return
                }
                if (requestCode == 2) {
                    val intent = Intent()
                    intent.putExtra("mTime", mTime)
                    setResult(Activity.RESULT_OK, intent)
                    onBackPressed()
                }

            }
        }
    }

    private fun fetchDays(model: OrderTimeResponseModel) {
        // No scheduler is applied, so the emitter runs synchronously on the subscribing thread and
        // setupTabs runs before fetchDays returns; only onNext is ever signalled, never
        // onComplete.
        Observable.create(object : ObservableOnSubscribe<ArrayList<Day>> {
            override fun subscribe(emitter: ObservableEmitter<ArrayList<Day>>) {
                days.clear()
                val optional = model.optional
                // Selectable regular days get their date appended; the extreme option is always listed
                optional?.apply {
                    // dayName is rewritten in place on the model object: a selectable day named A
                    // with formatDay B becomes A, a newline, then (B), and unselectable days are
                    // dropped. Example: day0 not selectable, day1 and day2 selectable, extreme
                    // present gives three entries in the order day1, day2, extreme.
                    day0?.let {
                        it.takeIf { it.canSelect }?.apply {
                            dayName = "${dayName}\n(${formatDay})"
                            days.add(this)
                        }

                    }
                    day1?.let {
                        it.takeIf { it.canSelect }?.apply {
                            dayName = "${dayName}\n(${formatDay})"
                            days.add(this)
                        }
                    }
                    day2?.let {
                        it.takeIf { it.canSelect }?.apply {
                            dayName = "${dayName}\n(${formatDay})"
                            days.add(this)
                        }
                    }
                    extreme?.let {
                        days.add(it)
                    }
                }
                emitter?.onNext(days)
            }
        })
            .subscribe(object : DefaultObserver<ArrayList<Day>>() {
                override fun onNext(value: ArrayList<Day>) {
                    setupTabs(value)
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    Log.e("SelectLifeCycleActivity", "Failed to build day tabs", e)
                }
            })
    }

    private fun setupTabs(dayList: MutableList<Day>) {
        // An empty list becomes null here, so no tab data is set and nothing is preselected,
        // though the listener is still attached.
        var collection = dayList?.let { if (it.isNotEmpty()) it else null }
        if (collection != null) {
            val tabs = ArrayList<CustomTabEntity>()
            for (day in collection) {
                val spannableString = SpannableString(day.tabTitle)
                day.tabTitle?.apply {
                    // For a title of A, newline, (B) the span runs from the opening parenthesis to
                    // the end, drawing the bracketed part at 80% size; titles without a
                    // parenthesis stay plain, and a day with a null tabTitle gets no tab.
                    if (contains("(")) {
                        val span = RelativeSizeSpan(0.8f)
                        spannableString.setSpan(
                            span,
                            indexOf("("),
                            length,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                    tabs.add(DepositOrderCycleItemModel(spannableString))
                }

            }
            commonTabLayout_deposit_order.setTabData(tabs)
        }
        val listener = object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                bindDay(dayList, position)
            }

            override fun onTabReselect(position: Int) {

            }
        }
        commonTabLayout_deposit_order.setOnTabSelectListener(listener)
        // Preselect the second tab when there is more than one
        if (!collection.isNullOrEmpty()) {
            if (collection.size > 1) {
                commonTabLayout_deposit_order.currentTab = 1
                // The listener is invoked by hand so that bindDay fills the grid for the
                // preselected tab right away.
                listener.onTabSelect(1)
            } else {
                commonTabLayout_deposit_order.currentTab = 0
                listener.onTabSelect(0)
            }
        }
    }

    private fun bindDay(list: List<Day>?, position: Int) {
        // position is used as an index into dayList; get throws if it is out of range, and a null
        // list leaves the adapter with null data.
        val day = list?.get(position)
        adapter?.setNewData(day?.times)
        emptyView?.apply {
            day?.dayName?.apply {
                // Days whose name contains this literal get the item background only when
                // selectable and are otherwise transparent, while all other days are always
                // transparent; both branches set clickability and the day's title the same way. A
                // null dayName leaves the empty view as the previous day left it.
                if (contains("极速达")) {
                    setBackgroundResource(
                        if (day.canSelect) R.drawable.shape_appointment_return_date_item_bcg else R.color.transparent
                    )
                    isClickable = day.canSelect
                    text = day.title
                } else {
                    setBackgroundResource(R.color.transparent)
                    isClickable = day.canSelect
                    text = day.title
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun setAppointmentBean(time: Time) {
        // An event with isClear set resets the selection; any other Time replaces it.
        this.mTime = if (time.isClear) null else time
    }
}
