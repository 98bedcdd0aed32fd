/*
 * Shows the account's star-coin spending history as a paged list, topped by a line with the total
 * spent. A refresh sets page to 1, then requests the accumulated totals for sumObserver and the
 * first page of consume records for observer. Load-more raises page and requests only the next
 * records page. observer reads the shared page value on each reply: page 1 rebuilds and binds the
 * adapter, and higher pages append.
 */
package com.android.star.fragment.star_coins

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.star.R
import com.android.star.activity.mine.adapter.StarCoinsUseAdapter
import com.android.star.base.BaseRecyclerFragment
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.WithdrawalResponseModel
import com.android.star.model.star_coins.ConsumeBeanModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_home_news_recyclerview_layout.*

/**
 * 星星币消费记录列表
 */
class StarCoinsUseFragment : BaseRecyclerFragment() {


    // Null until the first page-1 reply; later-page replies reach it only through a safe call.
    private var adapter: StarCoinsUseAdapter? = null

    companion object {
        fun newInstance(): StarCoinsUseFragment {
            return StarCoinsUseFragment()
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    // Starts loading through the refresh layout's autoRefresh; skipped when the layout is null.
    override fun lazyLoad() {
        refreshLayout?.let {
            it.autoRefresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_news_recyclerview_layout
    }

    override fun initContentView(view: View) {
    }

    override fun onViewClick(viewId: Int) {
    }

    // Record taps do nothing.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Set first so the records reply replaces the list instead of extending it.
        page = 1
        // Same totals endpoint as the recharge list; only consumeSum is read from its reply here.
        StarHttpMethod.getApiService()?.getStarCoinAccumulated(
            SPCache.readValue(
                "access_token", ""
            )
        )
            ?.compose(
                RxUtils.smartRecyclerSchedulers<NewBaseResponseModel<WithdrawalResponseModel>>(
                    this
                )
            )?.subscribe(
                sumObserver
            )
        StarHttpMethod.getApiService()
            ?.starCoinConsume(SPCache.readValue("access_token", ""), page)
            ?.compose(
                RxUtils.newSmartRecyclerSchedulers<ConsumeBeanModel>(
                    this
                )
            )?.subscribe(
                observer
            )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advanced before the call; a failed reply steps it back so the same page is asked for
        // next time.
        page += 1
        StarHttpMethod.getApiService()
            ?.starCoinConsume(SPCache.readValue("access_token", ""), page)
            ?.compose(
                RxUtils.newSmartRecyclerSchedulers<ConsumeBeanModel>(
                    this
                )
            )?.subscribe(
                observer
            )

    }

    // The line is hidden when consumeSum as an Int is 0; a consumeSum of 35 shows "账户累计消费  35星星币".
    private val sumObserver = object :
        BaseSmartSubscriber<NewBaseResponseModel<WithdrawalResponseModel?>>() {
        override fun handleSuccess(t: NewBaseResponseModel<WithdrawalResponseModel?>) {
            val data = t.data
            if (data != null) {
                if (data.consumeSum.toInt() == 0) {
                    tv_price_detail.visibility = View.GONE
                } else {
                    tv_price_detail.visibility = View.VISIBLE
                    tv_price_detail.text =
                        "账户累计消费  ${data.consumeSum.toInt()}星星币"
                }
            } else {
                // Without data the line is hidden, so the text assigned next never shows.
                tv_price_detail.visibility = View.GONE
                tv_price_detail.text =
                    "账户累计消费  ${data?.consumeSum?.toInt()}星星币"
            }
        }

        // A failed totals request leaves the line unchanged.
        override fun handleFailure(failMsg: String) {
        }
    }
    private val observer = object : BaseSmartSubscriber<ConsumeBeanModel>() {
        override fun handleSuccess(t: ConsumeBeanModel) {
            // Read at reply time, so it reflects whichever of onRefresh or onLoadMore last changed
            // page.
            if (page == 1) {
                // Builds from a mutable copy of the first page so addData can extend it.
                adapter = StarCoinsUseAdapter(R.layout.item_star_coins_use_layout, t.list.toMutableList())
                adapter?.bindToRecyclerView(recyclerView)
            } else {
                adapter?.addData(t.list)
            }
        }

        // On failure, nothing is appended and a load-more page is rolled back.
        override fun handleFailure(failMsg: String) {
            if (page > 1) page -= 1
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
