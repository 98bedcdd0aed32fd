/*
 * Shows a paged news list. onRefresh resets the page to 0 and onLoadMore advances it; both send
 * getInfoList with the stored access token and a pageNo. One shared subscriber handles the result:
 * page 0 replaces the list, later pages are appended, and a failure steps the page back. Tapping
 * an item opens a transparent-toolbar HTML activity through ARouter with the article's URL, id and
 * type.
 */
package com.android.star.fragment.main

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.base.BaseRecyclerFragment
import com.android.star.fragment.main.adapter.NewsAdapter
import com.android.star.model.mine.CMSInfomationResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout

class NewsFragment : BaseRecyclerFragment() {
    /**
     * One map is reused for every request; only pageNo is written here.
     */
    private val params = HashMap<String, Any>()
    override fun getLayoutId(): Int
        = R.layout.fragment_home_news_recyclerview_layout

    private var adapter: NewsAdapter? = null

    companion object {

        fun newInstance(): NewsFragment {
            val args = Bundle()
            val fragment = NewsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The first lazy load goes through the refresh layout instead of calling the API directly.
     */
    override fun lazyLoad() {
        refreshLayout?.autoRefresh()
    }

    override fun initContentView(view: View) {
        // Starts the adapter with no data; the first response fills it.
        adapter = NewsAdapter(R.layout.item_news_star_layout, null)
        adapter?.bindToRecyclerView(recyclerView)
        adapter?.setOnItemClickListener(this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(baseActivity)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast assumes that every adapter item is a CMSInfomationResponseModel.DataBean.Info.
        val data = adapter.data[position] as CMSInfomationResponseModel.DataBean.Info
        // The page URL is the article base URL with detailId appended.
        ARouter.getInstance().build("/html/SmartHtmlTransparentToolbarActivity")
                .withString("url", ConstantsH5Url.articleUrl + data.detailId)
                .withString("articleId", data.detailId.toString())
                .withString("type", data.type)
                .navigation()
    }

    /**
     * The same subscriber serves refresh and load-more, so it reads page to decide between
     * replacing and appending.
     */
    private var subscriber: BaseSmartSubscriber<CMSInfomationResponseModel> = object : BaseSmartSubscriber<CMSInfomationResponseModel>() {
        override fun handleSuccess(t: CMSInfomationResponseModel) {
            val list = t.data?.infos
            // Page 0 replaces the whole list; on later pages a null list adds nothing.
            if (page == 0) {
                adapter?.setNewData(list)
            } else {
                list?.let {
                    adapter!!.addData(it)
                }
            }
        }

        override fun handleFailure(failMsg: String) {
            // Rolls the page back so the next load-more asks for the same page again. E.g. page 3
            // fails, page becomes 2, and the next load-more requests 3. A failed page 0 stays at
            // 0.
            if (page > 0) {
                page--
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page advances before the request is sent; handleFailure undoes this if the request
        // fails.
        page++
        params["pageNo"] = page
        StarHttpMethod.getApiService()?.getInfoList(SPCache.readValue("access_token", ""), params)?.compose(RxUtils.smartRecyclerSchedulers(this))?.subscribe(subscriber)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        params["pageNo"] = page
        StarHttpMethod.getApiService()?.getInfoList(SPCache.readValue("access_token", ""), params)?.compose(RxUtils.smartRecyclerSchedulers(this))?.subscribe(subscriber)
    }

    override fun onViewClick(position: Int) {

    }
}
