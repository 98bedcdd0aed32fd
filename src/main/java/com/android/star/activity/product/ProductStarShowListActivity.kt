/*
 * Lists the community posts for one product, identified by the mCommodityId extra, with
 * pull-to-refresh and paging, and opens a post's detail or the full list through ARouter routes.
 * Refresh resets page to 0 and load-more raises it; both send the same request through one shared
 * subscriber. That subscriber reads page when the response arrives: page 0, or no adapter yet,
 * replaces the adapter with the new content, otherwise the content is appended.
 */
package com.android.star.activity.product

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.product.adapter.ProductStarShowListAdapter
import com.android.star.base.BaseRecyclerActivity
import com.android.star.model.product.ProductStarShowListModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_product_star_show_list.*

/**
 * 描述：商品的星洞列表界面
 */
@Route(path = "/product/ProductStarShowListActivity")
class ProductStarShowListActivity(private val layoutResId: Int = R.layout.activity_product_star_show_list) : BaseRecyclerActivity() {

    private var adapter: ProductStarShowListAdapter? = null
    // One map reused by every request; commodityId and pageNo are overwritten before each send.
    private val requestParams = HashMap<String, Any?>()
    private var commodityId: String? = null

    override fun getLayoutId(): Int = layoutResId

    override fun initAdapter() {
        commodityId = intent.getStringExtra("mCommodityId")
        rl_see_more.setOnClickListener(this)//查看更多星洞
    }

    // Returns a vertical LinearLayoutManager for the list.
    override fun initLoadingDialog(): RecyclerView.LayoutManager = LinearLayoutManager(this)

    override fun loadData() {
        refreshLayout?.autoRefresh()
    }


    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.rl_see_more -> {  //查看更多星洞
                ARouter.getInstance().build("/main/StarShowActivity").navigation()
            }
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Assumes every adapter item is a ContentBean; its communityId and status go into the
        // detail route.
        val contentBean: ProductStarShowListModel.DataBean.ContentBean = adapter.data[i] as ProductStarShowListModel.DataBean.ContentBean
        ARouter.getInstance().build("/main/StarShowDetailActivity")
                .withInt("communityId", contentBean.communityId)
                .withString("status", contentBean.status)
                .navigation()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Page is raised before the request, so the subscriber sees the page being loaded.
        page += 1
        //发出星洞列表请求
        requestParams["commodityId"] = commodityId
        requestParams["pageNo"] = page
        // Token is read from SPCache on each request, empty if none is stored.
        StarHttpMethod.getApiService()?.getCommunityCommodityPostList(SPCache.readValue("access_token", ""), requestParams)
                ?.compose(RxUtils.smartRecyclerSchedulers(this))
                ?.subscribe(listSubscriber)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        //发出星洞列表请求
        requestParams["commodityId"] = commodityId
        requestParams["pageNo"] = page
        StarHttpMethod.getApiService()?.getCommunityCommodityPostList(SPCache.readValue("access_token", ""), requestParams)
                ?.compose(RxUtils.smartRecyclerSchedulers(this))
                ?.subscribe(listSubscriber)
    }

    private var listSubscriber : BaseSmartSubscriber<ProductStarShowListModel> = object : BaseSmartSubscriber<ProductStarShowListModel>() {
        // On failure, the current list is left as it is and a load-more page is given back.
        override fun handleFailure(failMsg: String) {
            // Example: load-more raised page from 2 to 3; failure returns it to 2, so the next
            // load-more asks for page 3 again.
            if (page > 0) page -= 1
        }

        override fun handleSuccess(response: ProductStarShowListModel) {
            val contentList = response.data?.content  //返回的星洞列表

            // A fresh adapter also drops any earlier items; contentList may be null here.
            if(page == 0 || adapter == null){
                adapter = ProductStarShowListAdapter(R.layout.item_product_star_show_layout, contentList)
                adapter!!.setOnItemClickListener(this@ProductStarShowListActivity)
                if(recyclerView != null){
                    recyclerView?.adapter = adapter
                }

            }else{

                // A null page of content on load-more appends nothing.
                contentList?.let {
                    adapter!!.addData(contentList)
                }
            }

        }

    }


}
