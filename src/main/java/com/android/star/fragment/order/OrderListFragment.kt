/*
 * Shows the purchases that match one order status, loaded once when the fragment lazily loads.
 * initView reads the status bean from the arguments, sets up a vertical list with bottom spacing
 * and binds the adapter. lazyLoad then asks the API for purchases by the bean's requestString,
 * using the stored access token. On success the rows are replaced and item clicks open an order
 * detail screen. After either outcome an empty view is installed whose button returns to the main
 * screen and moves its pager to page 1.
 */
package com.android.star.fragment.order

import android.graphics.Rect
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.mine.adapter.OrderListAdapter
import com.android.star.base.BaseFragment
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.order.OrderItemDetailResponseModel
import com.android.star.model.order.OrderStatusBean
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The list adapter takes the host activity, read when the view is made, as its context.
 */
class OrderListFragment : BaseFragment(),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Read from the "orderStatusBean" argument in initView; its requestString chooses what
     * lazyLoad fetches, and its status goes to the adapter.
     */
    private var orderStatusBean: OrderStatusBean? = null

    private var adapter: OrderListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_list_layout
    }

    override fun onViewClick(id: Int) {

    }

    /**
     * Sends the clicked row's id as the "purchaseId" string extra; this listener is registered
     * only after a successful load, so rows cannot be clicked before data arrives.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        ARouter.getInstance()
            .build("/order/OrderDetailActivity")
            .withString("purchaseId", (adapter as OrderListAdapter).data[position].id.toString())
            .navigation()
    }

    override fun lazyLoad() {
        // Without a status bean there is nothing to request, so nothing is loaded and no empty
        // view is set.
        val model = orderStatusBean ?: return
        StarHttpMethod.getApiService()
            ?.getPurchasesByStatus(SPCache.readValue("access_token", ""), model.requestString)
            ?.compose(RxUtils.smartRecyclerSchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<ArrayList<OrderItemDetailResponseModel>>>() {
                override fun handleSuccess(t: NewBaseResponseModel<ArrayList<OrderItemDetailResponseModel>>) {
                    // A null data field leaves the current rows in place and skips registering
                    // clicks, but the empty view below is still set.
                    t.data?.let {
                        adapter?.setNewData(it)
                        adapter?.setOnItemClickListener(this@OrderListFragment)
                    }
                    initAdapterEmptyView()
                }

                override fun handleFailure(failMsg: String) {
                    initAdapterEmptyView()
                }
            })
    }

    override fun initView(view: View) {
        orderStatusBean = arguments?.getParcelable<OrderStatusBean>("orderStatusBean")
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        // Adds a custom_padding gap under each item only while the list holds more than one item,
        // so a single row or an empty list gets no gap.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val adapter = parent.adapter
                if (adapter?.itemCount!! > 1)
                    outRect.bottom = UiUtils.getDimensionPixelSize2(baseActivity!!, R.dimen.custom_padding)
            }
        })
        // Starts with no data and is filled by lazyLoad; the bean's status is passed so the
        // adapter can draw rows for that status.
        adapter =
            OrderListAdapter(baseActivity!!, R.layout.item_order_detail_layout, null, orderStatusBean?.status)
        adapter?.bindToRecyclerView(recyclerView)
    }

    private fun initAdapterEmptyView() {
        val emptyView = UiUtils.inflateLayout(baseActivity!!, R.layout.order_list_empty_layout)
        emptyView.findViewById<Button>(R.id.btn_go_to_mall).setOnClickListener {
            ARouter.getInstance().build("/main/MainActivity").navigation()
            // Posts page index 1 to the shared LiveData after opening MainActivity, so whatever
            // observes it can switch the main pager.
            SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(1)
        }
        adapter?.setEmptyView(emptyView)
    }
}
