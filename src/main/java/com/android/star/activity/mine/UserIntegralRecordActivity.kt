/*
 * Shows the user's integral records as a paged list that loads on refresh and on scroll-to-end.
 * Refresh and load-more both call the same endpoint with the access token and the inherited page
 * counter, and both feed one shared subscriber. The subscriber reads page when the response
 * arrives: page 0 builds and attaches a fresh adapter, any higher page appends to the existing
 * one. Page therefore has to be set before each request is sent.
 */
package com.android.star.activity.mine

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.star.R
import com.android.star.activity.mine.adapter.UserIntegralRecordAdapter
import com.android.star.base.BaseRecyclerActivity
import com.android.star.model.mine.UserIntegralRecordItemResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 积分记录列表
 */
class UserIntegralRecordActivity(private val layoutId: Int = R.layout.activity_integral_record_layout) : BaseRecyclerActivity() {

    /**
     * Stays null until the first page-0 response arrives, so load-more results that come earlier
     * are dropped by the safe calls.
     */
    private var adapter: UserIntegralRecordAdapter? = null


    /**
     * Shared by both requests, so a response is handled by whatever value page holds when it
     * lands, not by the page that was asked for.
     */
    private val subscriber: BaseSmartSubscriber<ArrayList<UserIntegralRecordItemResponseModel>> = object :
            BaseSmartSubscriber<ArrayList<UserIntegralRecordItemResponseModel>>() {

        override fun handleSuccess(t: ArrayList<UserIntegralRecordItemResponseModel>){
            // Page 0 means a refresh, so the old list is thrown away and replaced; for example,
            // after two load-mores page is 2 and the results append.
            if (page == 0) {
                adapter = UserIntegralRecordAdapter(R.layout.item_user_integral_record_layout, t)
                if (recyclerView != null) {
                    recyclerView?.adapter = adapter
                }
            } else {
                adapter?.addData(t)
            }
            // Turns load-more off when the returned items do not fill the screen, so a short first
            // page does not trigger an immediate extra request.
            adapter?.disableLoadMoreIfNotFullPage()
            // Set again after every success because a refresh creates a new adapter that has no
            // listener yet.
            adapter?.setOnItemClickListener(this@UserIntegralRecordActivity)
        }

        override fun handleFailure(failMsg: String){
            // A failed load-more gives its page back, so the next load-more asks for it again.
            if (page > 0) {
                page -= 1
            }
        }

    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Gives the list a vertical linear layout.
     */
    override fun initLoadingDialog(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }


    /**
     * Initialize page data
     * 初始化页面数据
     */
     override fun loadData() {
        // Starts a refresh on the layout instead of fetching directly, so the first page comes in
        // through the same path as a pull-down.
        refreshLayout?.autoRefresh()
    }

    override fun initAdapter() {}

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request so the subscriber appends; right after a refresh this
        // moves page from 0 to 1.
        page += 1
        StarHttpMethod.getApiService()?.getUserIntegralRecords(SPCache.readValue("access_token", ""), page)
                ?.compose(RxUtils.newSmartRecyclerSchedulers<ArrayList<UserIntegralRecordItemResponseModel>>(this@UserIntegralRecordActivity))
                ?.subscribe(subscriber)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before the request so the subscriber rebuilds the adapter instead of appending.
        page = 0
        StarHttpMethod.getApiService()?.getUserIntegralRecords(SPCache.readValue("access_token", ""), page)
                ?.compose(RxUtils.newSmartRecyclerSchedulers<ArrayList<UserIntegralRecordItemResponseModel>>(this@UserIntegralRecordActivity))
                ?.subscribe(subscriber)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

    override fun onViewClick(viewId: Int) {}


}
