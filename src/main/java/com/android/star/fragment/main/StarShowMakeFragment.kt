/*
 * Loads the purchase commodity list into a single-choice list and, on confirm, posts the chosen
 * item on EventBus. Loading is pull-to-refresh only: lazyLoad or an incoming
 * SwitchRelevanceRefreshModel triggers autoRefresh, onRefresh requests the list with the stored
 * access token, and dataSubscriber rebuilds the adapter and resets the selection. Item taps update
 * selectedPosition and the checked flags that the adapter shares through checkedItems. The OK
 * button posts the item at selectedPosition, then sends relevanceDismissEvent so the dialog
 * hosting this page closes.
 */
package com.android.star.fragment.main

import android.util.SparseBooleanArray
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.star.Constants
import com.android.star.R
import com.android.star.base.BaseRecyclerFragment
import com.android.star.fragment.main.adapter.StarShowRelevanceAdapter
import com.android.star.model.base.SwitchAddStarShowRefreshModel
import com.android.star.model.base.SwitchRelevanceRefreshModel
import com.android.star.model.home.StarShowMakeModel
import com.android.star.utils.NotificationCenter
import com.android.star.utils.SPCache
import com.android.star.utils.network.ApiInterface
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.fragment_make_bag.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StarShowMakeFragment : BaseRecyclerFragment() {
    private var relevanceAdapter: StarShowRelevanceAdapter? = null
    /**
     * Rebuilt for every loaded list and handed to the adapter; once updateSelection has run,
     * exactly one position holds true.
     */
    private var checkedItems: SparseBooleanArray? = null
    private var dataList: List<StarShowMakeModel.DataBean>? = null
    /**
     * This is the item sent on OK. It resets to 0 on each load, so confirming without a tap sends
     * the first item.
     */
    private var selectedPosition = 0
    /**
     * -1 means no row is highlighted yet.
     */
    private var currentPosition: Int = -1

    companion object {
        fun newInstance(): StarShowMakeFragment {
            return StarShowMakeFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_make_bag
    }

    override fun initContentView(view: View) {
        setKeepLoaded(true)
        // Load-more is off, which is why onLoadMore is empty; the whole list comes from a single
        // refresh.
        refreshLayout?.setEnableLoadMore(false)

        btn_ok!!.setOnClickListener(this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(baseActivity)
    }

    override fun lazyLoad() {
        if (refreshLayout != null) {
            refreshLayout?.autoRefresh()
        }
    }

    override fun onViewClick(viewId: Int) {
        if (viewId == R.id.btn_ok) {
            // This covers OK tapped before any successful load, or after a load that returned no
            // items.
            if (dataList == null || dataList!!.isEmpty()) {
                return
            }
            val nickname = dataList!![selectedPosition].name
            val enUrl = dataList!![selectedPosition].name_en
            val avatarUrl = dataList!![selectedPosition].thumbnail
            val productId = dataList!![selectedPosition].commodityId
            val price = dataList!![selectedPosition].freezedQuota

            EventBus.getDefault().post(SwitchAddStarShowRefreshModel("StarShow", avatarUrl, nickname, enUrl, productId, price))
            // Closes the host dialog through its NotificationCenter observer; the empty string
            // only fills the userInfo argument.
            NotificationCenter.getInstance().postNotification(Constants.relevanceDismissEvent, "")
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        this.selectedPosition = position

        updateSelection(position)
    }

    /**
     * Example: with currentPosition -1, tapping row 3 sets 3 to true, rebinds row 3 and stores 3.
     * Tapping row 5 next sets 5 to true and 3 to false, rebinds both rows and stores 5. Tapping
     * row 5 again returns at once.
     */
    private fun updateSelection(position: Int) {
        if (this.currentPosition == position) return

        checkedItems!!.put(position, true)

        if (this.currentPosition > -1) {
            checkedItems!!.put(this.currentPosition, false)
            // Each changed row is rebound with a payload, so the adapter can update it without a
            // full rebind.
            relevanceAdapter!!.notifyItemChanged(this.currentPosition, "a")
        }

        relevanceAdapter!!.notifyItemChanged(position, "b")
        this.currentPosition = position
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshView(switchRelevanceRefreshModel: SwitchRelevanceRefreshModel) {
        // refreshLayout can be null while the view is gone, so the refresh is skipped then.
        if (switchRelevanceRefreshModel.isRefresh && refreshLayout != null) {
            refreshLayout?.autoRefresh()
        }
    }

    private val dataSubscriber: BaseSmartSubscriber<StarShowMakeModel> = object : BaseSmartSubscriber<StarShowMakeModel>() {
        protected override fun handleSuccess(t: StarShowMakeModel) {
            // dataList is replaced even when the new list is null or empty; in that case the views
            // and the old adapter are left as they were, and OK does nothing.
            dataList = t.data
            if (dataList != null && dataList!!.isNotEmpty()) {
                val recyclerView: RecyclerView? = this@StarShowMakeFragment.recyclerView
                recyclerView?.visibility = View.VISIBLE
                ll_empty!!.visibility = View.GONE
                relevanceAdapter = StarShowRelevanceAdapter(R.layout.item_relevance_product, dataList)
                relevanceAdapter!!.bindToRecyclerView(recyclerView)
                relevanceAdapter!!.onItemClickListener = this@StarShowMakeFragment

                // Selection state restarts with every load, because row positions may now point at
                // different items.
                checkedItems = SparseBooleanArray(dataList!!.size)
                selectedPosition = 0
                currentPosition = -1
                checkedItems?.let { relevanceAdapter!!.setSelectedPositions(it) }

                EventBus.getDefault().post(SwitchRelevanceRefreshModel(true))
            }
        }

        override fun handleFailure(failMsg: String) {
            // This is the same post as on success, so subscribers are told in both outcomes.
            EventBus.getDefault().post(SwitchRelevanceRefreshModel(true))
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val apiInterface: ApiInterface? = StarHttpMethod.getApiService()
        // If getApiService returns null, the safe-call chain stops and no request is made.
        apiInterface?.getPurchaseCommodityList(SPCache.readValue("access_token", ""))
                ?.compose(RxUtils.smartRecyclerSchedulers(this))
                ?.subscribe(this.dataSubscriber)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
