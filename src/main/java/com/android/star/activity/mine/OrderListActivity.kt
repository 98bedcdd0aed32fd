/*
 * Shows the user's orders in one of two modes, chosen by `status`. When status is 4, a single
 * RecyclerView is filled by one request for purchases whose status is in a fixed comma-separated
 * query. Any other value builds a ViewPager of four tabs, each backed by an OrderStatusBean
 * pairing a tab index with a comma-separated status filter, and opens on the tab whose index
 * equals status. loadData depends on initView having already built `statusQuery` and `adapter` in
 * list mode. Selecting a page writes its index back into status, so a ResetOrderListModel event
 * with isReset rebuilds the pager on the same tab.
 */
package com.android.star.activity.mine

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.mine.adapter.OrderListAdapter
import com.android.star.activity.order.adapter.UserAllOrderFragmentAdapter
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.order.OrderItemDetailResponseModel
import com.android.star.model.order.OrderStatusBean
import com.android.star.model.order.ResetOrderListModel
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.activity_order_list_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lint's CheckResult warning is suppressed because the Disposable returned by subscribe is not
 * kept.
 */
@SuppressLint("CheckResult")
class OrderListActivity(
    @LayoutRes private val layoutId: Int = R.layout.activity_order_list_layout
) : BaseActivity(), ViewPager.OnPageChangeListener, BaseQuickAdapter.OnItemClickListener {

    @JvmField
    var status: Int = 0

    /**
     * Filled from the "title" extra and applied in initView only when non-null.
     */
    @JvmField
    var title: String? = null

    /**
     * Created only in list mode (status 4); in tab mode it stays null, so every `adapter?.` call
     * does nothing.
     */
    private var adapter: OrderListAdapter? = null

    /**
     * Appended once in initView in list mode and sent unchanged on every list reload.
     */
    private val statusQuery = StringBuilder()

    override fun getLayoutId(): Int = this.layoutId

    /**
     * Called again from resetViewData, so each branch must tolerate running more than once.
     */
    override fun loadData() {
        if (status == 4) {
            // The stored access token is sent, with an empty default when none is saved.
            StarHttpMethod.getApiService()?.getPurchasesByStatus(
                SPCache.readValue("access_token", ""),
                statusQuery.toString()
            )
                ?.compose(RxUtils.smartRecyclerSchedulers(this))
                ?.subscribe(object :
                    BaseSmartSubscriber<NewBaseResponseModel<ArrayList<OrderItemDetailResponseModel>>>() {
                    override fun handleSuccess(t: NewBaseResponseModel<ArrayList<OrderItemDetailResponseModel>>) {
                        // If `data` is null, the adapter keeps whatever rows it already had.
                        t.data?.apply {
                            // The item click listener is attached only after a successful response
                            // with data.
                            adapter?.setOnItemClickListener(this@OrderListActivity)
                            adapter?.setNewData(this)
                        }
                        // The empty view is installed on both success and failure, so an empty or
                        // failed result shows the order_list_empty_layout screen.
                        initAdapterEmptyView()
                    }

                    override fun handleFailure(failMsg: String) {
                        initAdapterEmptyView()
                    }
                })
        } else {
            //0：全部订单
            //1：未完成
            //2：已完成
            //3：已归还
            val list: ArrayList<OrderStatusBean> = ArrayList()
            // Index 0 matches no branch of the when, so its filter string stays empty. Index 1
            // becomes "PREPARED_AND_DISPATCHING,PAYED_AND_PREPARING,PURCHASE_PAY,WAIT_SIGN".
            for (i in 0.rangeTo(3)) {
                val builder = StringBuilder()
                when (i) {
                    /*distributed*/
                    1 -> {
                        builder.apply {
                            append("PREPARED_AND_DISPATCHING")
                            append(",")
                            append("PAYED_AND_PREPARING")
                            append(",")
                            append("PURCHASE_PAY")
                            append(",")
                            append("WAIT_SIGN")
                        }
                    }

                    /*finish*/
                    2 -> {
                        builder.apply {
                            append("RECEIVED_AND_SIGNED")
                            append(",")
                            append("RESERVED_FOR_RETURN")
                            append(",")
                            append("RESERVED_FOR_RETURN_CONFIRM")
                        }
                    }

                    /*return*/
                    3 -> {
                        builder.apply {
                            append("RETURNED_AND_SUCCESS")
                            append(",")
                            append("RETURN_ON_THE_WAY")
                            append(",")
                            append("DEPOSIT_WAIT_RETURN_SUCCESS")
                            append(",")
                            append("DEPOSIT_WAIT_RETURN_CANCEL")
                        }
                    }
                }
                list.add(OrderStatusBean(i, builder.toString()))
            }

            // A new fragment adapter is created on every call, so a reset rebuilds all four tabs.
            this.viewPager.apply {
                adapter = UserAllOrderFragmentAdapter(this@OrderListActivity, list, supportFragmentManager)
            }
            slidingTabLayout.setViewPager(viewPager)

            // status is either the launch extra or the last selected page from onPageSelected, so
            // here it is expected to be 0 to 3.
            viewPager.currentItem = this.status
        }
    }

    override fun initView(bundle: Bundle?) {
        flYt_contact_the_customer_service.setOnClickListener(this)

        img_btn_custom_title.visibility = View.VISIBLE
        img_btn_custom_title.setBackgroundResource(R.drawable.ic_chat)
        img_btn_custom_title.setOnClickListener(this)

        // This must match the status == 4 branch in loadData, which reads statusQuery and adapter
        // set up here.
        if (this.status == 4) {
            recyclerView.visibility = View.VISIBLE

            statusQuery.apply {
                append("NEW_PURCHASE_WAIT_PAY")
                append(",")
                append("WAIT_COMPENSATE")
            }

            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.addItemDecoration(object : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: androidx.recyclerview.widget.RecyclerView,
                    state: androidx.recyclerview.widget.RecyclerView.State
                ) {
                    // Offsets are queried only during layout, after the adapter has been bound at
                    // the end of this block. With one item there is no bottom spacing; with two or
                    // more, every item, including the last, gets custom_padding below it.
                    parent.adapter!!.run {
                        if (this.itemCount > 1) {
                            // Bottom spacing only when the list holds more than one item
                            outRect.bottom = UiUtils.getDimensionPixelSize2(
                                this@OrderListActivity, R.dimen.custom_padding
                            )
                        }
                    }
                }

            })
            // It starts with null data; rows arrive through setNewData in loadData.
            this.adapter = OrderListAdapter(this, R.layout.item_order_detail_layout, null, status)
            adapter?.run {
                this.bindToRecyclerView(recyclerView)
            }
        } else {
            slidingTabLayout.visibility = View.VISIBLE
            viewPager.visibility = View.VISIBLE
            viewPager.addOnPageChangeListener(this)
        }

        title?.run {
            setTitleText(this)
        }
    }

    /**
     * A new empty layout is inflated on every call and replaces the previous one.
     */
    private fun initAdapterEmptyView() {
        val rentalEmptyLayout = UiUtils.inflateLayout(this, R.layout.order_list_empty_layout)

        rentalEmptyLayout.findViewById<Button>(R.id.btn_go_to_mall).setOnClickListener {
            ARouter.getInstance().build("/main/MainActivity").navigation()
            // After routing to MainActivity, it posts page index 1 so the main screen switches its
            // ViewPager.
            SwitchMainViewPagerViewModel.switchMainViewPager.setValue(
                SwitchMainViewPagerModel(1)
            )
        }

        adapter?.run {
            this.setEmptyView(rentalEmptyLayout)
        }
    }

    /**
     * Handles the two click targets registered in initView.
     */
    override fun onViewClick(id: Int) {
        when (id) {
            R.id.flYt_contact_the_customer_service -> {
                UiUtils.callPhone(this, UiUtils.getString2(this, R.string.star_phone))
            }
            R.id.img_btn_custom_title -> UiUtils.openCustomerService(this)
        }
    }

    override fun onPageScrollStateChanged(position: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * This keeps status in sync with the visible tab, so a later reload through loadData reopens
     * that tab.
     */
    override fun onPageSelected(position: Int) {
        this.status = position
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's current data list, and the row's id is sent as the string
        // extra "purchaseId".
        val orderDetailModel = (adapter as OrderListAdapter).data[position]
        ARouter.getInstance().build("/order/OrderDetailActivity")
            .withString("purchaseId", (orderDetailModel as OrderItemDetailResponseModel).id.toString())
            .navigation()
    }

    /**
     * Runs on the main thread, as loadData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetViewData(resetOrderListModel: ResetOrderListModel) {
        if (resetOrderListModel.isReset) {
            loadData()
        }
    }

}
