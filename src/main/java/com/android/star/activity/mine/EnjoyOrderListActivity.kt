/*
 * Shows the user's orders in one of two modes chosen by status. A status of 5 shows one
 * RecyclerView of new purchases that await payment or compensation, fetched through the API with
 * the filter that initView builds. Any other status builds five tabs, each with its own
 * comma-joined status filter, and shows them in a ViewPager under a sliding tab strip, opening on
 * the tab equal to status. Mode 5 needs initView to run before loadData, because initView fills
 * statusQuery and creates orderAdapter. A ResetOrderListModel event reruns loadData, and tapping a
 * list item opens that order's detail screen.
 */
package com.android.star.activity.mine

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.mine.adapter.OrderListAdapter
import com.android.star.activity.order.adapter.UserEnjoyAllOrderFragmentAdapter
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

import kotlinx.android.synthetic.main.activity_enjoy_order_list_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout id comes in as a constructor parameter with a default value, and getLayoutId returns
 * it.
 */
class EnjoyOrderListActivity(private val layoutId: Int = R.layout.activity_enjoy_order_list_layout) :
    BaseActivity(),
    ViewPager.OnPageChangeListener,
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Values 0 to 4 pick the starting tab, and 5 picks the single new-purchase list.
     * onPageSelected overwrites it as the user pages.
     */
    @JvmField
    var status: Int=0

    @JvmField
    var title: String? = null

    private var orderAdapter: OrderListAdapter? = null

    override fun getLayoutId(): Int = layoutId

    override fun loadData() {

        // Fills orderAdapter with the "NEW_PURCHASE_WAIT_PAY,WAIT_COMPENSATE" results. statusQuery
        // is empty if initView has not run yet.
        if (status == 5) {// 查询最新购买
            // 根据状态更新订单数据
            StarHttpMethod.getApiService()
                ?.getPurchasesByStatus(
                    SPCache.readValue("access_token", ""), statusQuery.toString()
                )
                ?.compose(RxUtils.smartRecyclerSchedulers(this))
                ?.subscribe(object :
                    BaseSmartSubscriber<NewBaseResponseModel<ArrayList<OrderItemDetailResponseModel>>>() {
                    override fun handleSuccess(t: NewBaseResponseModel<ArrayList<OrderItemDetailResponseModel>>) {
                        // If data is null, the adapter keeps its previous rows.
                        t.data?.let {
                            orderAdapter?.onItemClickListener =
                                this@EnjoyOrderListActivity
                            orderAdapter?.setNewData(it)
                        }
                        // Runs on both success and failure, so an empty or failed load shows the
                        // go-to-mall view.
                        initAdapterEmptyView()
                    }

                    override fun handleFailure(failMsg: String) {
                        initAdapterEmptyView()
                    }
                })
        } else {
            val statusList = arrayListOf<OrderStatusBean>()
            // Builds one OrderStatusBean per tab index. For example, index 2 gets
            // "PREPARED_AND_DISPATCHING,PAYED_AND_PREPARING,WAIT_SIGN", and index 0 keeps an empty
            // string.
            for (index in 0..4) {
                // index 为 0 时查询条件为空
                val queryString = StringBuilder()
                when (index) {
                    1 -> {
                        queryString.append("PURCHASE_PAY")
                    }
                    2 -> {
                        queryString.append("PREPARED_AND_DISPATCHING")
                            .append(",").append("PAYED_AND_PREPARING")
                            .append(",").append("WAIT_SIGN")
                    }
                    3 -> {
                        queryString.append("RECEIVED_AND_SIGNED")
                            .append(",").append("RESERVED_FOR_RETURN")
                            .append(",").append("RESERVED_FOR_RETURN_CONFIRM")
                    }
                    4 -> {
                        queryString.append("RETURNED_AND_SUCCESS")
                            .append(",").append("RETURN_ON_THE_WAY")
                            .append(",").append("DEPOSIT_WAIT_RETURN_SUCCESS").append(",")
                            .append("DEPOSIT_WAIT_RETURN_CANCEL")
                    }
                }
                val bean=OrderStatusBean(index,queryString.toString())

                statusList.add(bean)
            }
            // A new adapter is built on each call, so a reset event rebuilds every tab's fragment
            // set.
            viewPager.adapter = UserEnjoyAllOrderFragmentAdapter(
                this,
                statusList,
                supportFragmentManager
            )
            slidingTabLayout.setViewPager(viewPager) // 设置标签
            // Because onPageSelected keeps status current, a reload reopens the tab the user last
            // viewed.
            viewPager.currentItem = status // 设置当前的标签

        }

    }

    /**
     * Stays empty unless initView runs in mode 5.
     */
    private var statusQuery = StringBuilder()

    override fun initView(savedInstanceState: Bundle?) {
        // 联系客服
        flYt_contact_the_customer_service.setOnClickListener(this)
        img_btn_custom_title.visibility = View.VISIBLE
        img_btn_custom_title.setBackgroundResource(R.drawable.ic_chat)
        img_btn_custom_title.setOnClickListener(this)


        // The recycler list appears only in mode 5, and the tab strip and pager appear only in the
        // other mode.
        if (status == 5) { // 查询最新购买
            recyclerView.visibility = View.VISIBLE
            // NEW_PURCHASE_WAIT_PAY    新购待支付
            // WAIT_COMPENSATE          待赔偿
            statusQuery.append("NEW_PURCHASE_WAIT_PAY")
                .append(",").append("WAIT_COMPENSATE")
            recyclerView.layoutManager =
                LinearLayoutManager(this)
            // 设置间距
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Adds bottom spacing only when the adapter holds more than one item, so a
                    // single order gets no gap.
                    if (parent.adapter?.itemCount!! > 1) outRect.bottom =
                        UiUtils.getDimensionPixelSize2(this@EnjoyOrderListActivity, R.dimen.custom_padding)
                }
            })
            // Starts with null data, and the rows arrive later through setNewData in loadData.
            orderAdapter =
                OrderListAdapter(this, R.layout.item_order_detail_layout, null, status)
            orderAdapter?.bindToRecyclerView(recyclerView)
        } else {
            slidingTabLayout.visibility = View.VISIBLE
            viewPager.visibility = View.VISIBLE
            viewPager.addOnPageChangeListener(this)
        }
        // When no title extra was passed, the title is left unchanged.
        title?.let {
            setTitleText(it)
        }
    }

    /**
     * 设置订单列表为空时显示的视图
     */
    private fun initAdapterEmptyView() {
        // A new empty view is inflated on every call and replaces the adapter's previous one.
        val emptyView =
            UiUtils.inflateLayout(this, R.layout.order_list_empty_layout)
        emptyView.findViewById<Button>(R.id.btn_go_to_mall)
            .setOnClickListener {
                ARouter.getInstance().build("/main/MainActivity")
                    .navigation()
                // Posts SwitchMainViewPagerModel(1) to the shared LiveData, so the main screen's
                // pager can react after navigation.
                SwitchMainViewPagerViewModel.switchMainViewPager
                    .setValue(SwitchMainViewPagerModel(1))
            }
        orderAdapter?.emptyView = emptyView

    }

    /**
     * 页面切换监听
     *
     * @param position Int
     */
    override fun onPageSelected(position: Int) {
        // Keeps status equal to the visible tab, so the next loadData restores that tab.
        status = position
    }

    /**
     * 滑动状态变化监听
     *
     * @param state Int
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * 滑动监听
     *
     * @param position Int
     * @param positionOffset Float
     * @param positionOffsetPixels Int
     */
    override fun onPageScrolled(
        position: Int, positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.flYt_contact_the_customer_service -> {
                // Dials the number stored in the star_phone string resource.
                UiUtils.callPhone(this, UiUtils.getString2(this, R.string.star_phone))
            }
            R.id.img_btn_custom_title -> {
                UiUtils.openCustomerService(this)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast holds only in mode 5, where orderAdapter is the one with this activity as click
        // listener. It passes the tapped order's id as a string.
        ARouter.getInstance().build("/order/OrderDetailActivity")
            .withString(
                "purchaseId", (adapter as OrderListAdapter).data[position].id.toString()
            )
            .navigation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetViewData(resetOrderListModel: ResetOrderListModel) {
        // Reloads only when the event asks for a reset, and the handler runs on the main thread.
        if (resetOrderListModel.isReset) {
            loadData()

        }
    }
}
