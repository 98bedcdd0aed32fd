/*
 * Shows products in a two-column grid that pages from the server and reloads when a shared request
 * model changes. loadData builds the first request from the stored role and the
 * ScreenIndexResponseModel argument, then publishes the request, the screen index and a
 * default-check state to shared view models. The observer set up in initContentViews receives a
 * published request while the fragment is visible and passes it to resetData, which informs the
 * listener and triggers a refresh. onRefresh and onLoadMore send the same request model with the
 * page reset to 1 or advanced by one. One shared subscriber then replaces or appends rows, and
 * scrolling drives both preloading and the default-check flag.
 */
package com.android.star.fragment.product

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.star.R
import com.android.star.activity.product.NewProductDetailActivity
import com.android.star.base.BaseApplication
import com.android.star.base.StarBaseRecyclerFragment
import com.android.star.databinding.FragmentProductListItemLayoutBinding
import com.android.star.fragment.product.adapter.ProductAdapter
import com.android.star.fragment.product.listener.ProductRequestModelListener
import com.android.star.jetpack.live.custom.ProductRequestModelViewModel
import com.android.star.jetpack.live.custom.ScreenIndexViewModel
import com.android.star.jetpack.live.product.ProductListViewModel
import com.android.star.model.product.DefaultCheckBean
import com.android.star.model.product.ProductRequestModel
import com.android.star.model.product.ProductResponseModel
import com.android.star.model.product.ScreenIndexResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.decoration.GridSpacingItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

/**
 * layoutId defaults to the product list layout; listener receives each request model accepted by
 * resetData.
 */
class ProductListItemFragment(
    private val layoutId: Int = R.layout.fragment_product_list_item_layout,
    private var listener: ProductRequestModelListener
) :
    StarBaseRecyclerFragment<FragmentProductListItemLayoutBinding>() {
    private var adapter: ProductAdapter? = null
    /**
     * resetData stores the published object itself, so the page changes made by onRefresh and
     * onLoadMore also change that shared object.
     */
    private var requestModel: ProductRequestModel? = null
    /**
     * This stops repeated load-more calls while a request is running. It stays true after an empty
     * page, which stops further paging until the next refresh succeeds.
     */
    private var isLoadingMore: Boolean = false//是否正在加载更多数据

    //剩几个item自动加载
    private val preloadItemCount: Int = 8
    /**
     * Copied from the request model in resetData; while false, the scroll listener always
     * publishes false in the default-check state.
     */
    private var canFilter: Boolean = true//是否可以筛选
    private var lastVisiblePosition: Int = -1//最后一个显示的item位置

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(baseActivity, 2)
    }

    override fun initContentViews(view: View) {
        setIsCached(true)
        //设置内部间隔
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                UiUtils.getDimensionPixelSize2(
                    baseActivity!!,
                    R.dimen.custom_padding_half
                ), false
            )
        )
        //初始化adapter
        adapter = ProductAdapter(R.layout.item_product_layout, null)
        adapter?.bindToRecyclerView(recyclerView)
        adapter?.onItemClickListener = this
        //添加滚动监听，实现到底自动加载更多
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                // Updates only when a state already exists; the copy's first field is true only
                // when filtering is allowed and the last visible position is past 12, so position
                // 13 gives true and position 12 gives false.
                ProductListViewModel.defaultCheck.value?.let {
                    ProductListViewModel.defaultCheck.value =
                        it.copy(canFilter && lastVisiblePosition > 12)
                }
                //预加载判断
                if (layoutManager.itemCount > preloadItemCount &&
                    !isLoadingMore &&
                    lastVisiblePosition >= layoutManager.itemCount - preloadItemCount
                    && dy > 0
                ) {
                    // Set before the request so later scroll events cannot start a second one;
                    // with 20 items, a downward scroll that shows position 12 or later triggers
                    // loading.
                    isLoadingMore = true
                    // onLoadMore reads only the request model, not this argument.
                    refreshLayout?.let { onLoadMore(it) }
                }
            }
        })
        // Acts only while the fragment is marked visible to the user, so a fragment that is not
        // shown ignores published changes.
        ProductRequestModelViewModel.productRequestModel.observe(this@ProductListItemFragment) { it: ProductRequestModel? ->
            if (it != null && userVisibleHint)
                resetData(it)
        }
    }

    override fun loadData() {
        requestModel = ProductRequestModel()
        // The role is compared with a fixed label; on a match requests are limited to type
        // "YEARCARD", otherwise type is empty.
        if (TextUtils.equals("星卡商品", BaseApplication.configPreference.getString("ROLE_USER")))
            requestModel?.type = "YEARCARD"
        else requestModel?.type = ""
        arguments?.let {
            val screenIndexResponseModel = it.getParcelable<ScreenIndexResponseModel>("ScreenIndexResponseModel")
            screenIndexResponseModel?.let {
                requestModel?.subjectId = it.subjectId
                requestModel?.subjectName = it.subjectName
                // A category list with more than one entry clears the index to null; one entry or
                // none sets it to 0.
                it.index = if (it.commodityCategoryList.size > 1) null else 0
                it.isReset = true
                // Publishing the request can reach the observer registered in initContentViews,
                // which starts the first refresh through resetData.
                ProductRequestModelViewModel.productRequestModel.setValue(requestModel)
                ScreenIndexViewModel.screenIndex.value = it
                ProductListViewModel.defaultCheck.value =
                    DefaultCheckBean(checkVisibility = false)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val model = requestModel ?: return
        // The page is advanced before the request, and handleFailure steps it back so the failed
        // page is asked for again next time.
        model.page = model.page + 1
        StarHttpMethod.getApiService()
            ?.findCommodityPage(SPCache.readValue("access_token", ""), model)
            ?.compose(RxUtils.newSmartRecyclerSchedulers(this))
            ?.subscribe(productSubscriber)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val i = requestModel ?: return
        // Page 1 makes the subscriber replace all rows and scroll back to the top instead of
        // appending.
        i.page = 1
        StarHttpMethod.getApiService()
            ?.findCommodityPage(SPCache.readValue("access_token", ""), i)
            ?.compose(RxUtils.newSmartRecyclerSchedulers(this))
            ?.subscribe(productSubscriber)
    }

    override fun onViewClicked(id: Int) {

    }

    /**
     * Shared by refresh and load-more; it tells the two apart only by the request model's current
     * page.
     */
    private var productSubscriber: BaseSmartSubscriber<ProductResponseModel> =
        object : BaseSmartSubscriber<ProductResponseModel>() {
            override fun handleSuccess(t: ProductResponseModel) {
                val commodityList = t.list
                if (requestModel?.page == 1) {
                    isLoadingMore = false
                    adapter?.setNewData(commodityList)
                    recyclerView?.scrollToPosition(0)
                    adapter?.setEmptyView(UiUtils.createEmptyView(baseActivity!!, R.drawable.ic_search_empty, null))
                } else {
                    commodityList?.let {
                        if (it.isNotEmpty()) adapter?.addData(it)
                        // A null list leaves the flag unchanged.
                        isLoadingMore = it.isEmpty()
                    }
                }
            }

            override fun handleFailure(failMsg: String) {
                if (refreshLayout != null && page == 1) {
                }
                // Undoes the increment from onLoadMore, never going below page 1.
                requestModel?.let { if (it.page > 1) it.page = it.page - 1 }
                isLoadingMore = false
                adapter?.setEmptyView(UiUtils.createEmptyView(baseActivity!!, R.drawable.ic_search_empty, null))
            }
        }


    /**
     * Opens the detail screen with the product id and the row position under request code 1, so
     * onActivityResult can update that row.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val commodityListBean = adapter.data[position] as ProductResponseModel.CommodityListBean
        val intent = Intent(activity, NewProductDetailActivity::class.java)
        intent.putExtra("id", commodityListBean.id)
        intent.putExtra("position", position)
        startActivityForResult(intent, 1)
    }

    /**
     * If the refresh layout is idle, refreshes at once; otherwise it ends the current refresh and
     * starts a new one after one second.
     */
    private fun resetData(it: ProductRequestModel) {
        canFilter = it.isCanFilter
        requestModel = it
        requestModel?.let {
            listener.onProductRequest(it)
            refreshLayout?.let {
                if (it.state == RefreshState.None) {
                    it.autoRefresh()
                } else it.finishRefresh(0).postDelayed({

                    it.autoRefresh()
                }, 1000L)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only for request code 1 with a result of OK and data present; the returned position
        // (default 0) and the "isNotify" flag go to notifyItemChanged as the position and the
        // payload.
        if (data != null && (if (resultCode == Activity.RESULT_OK) data else null) != null && requestCode == 1) {
            val position = data.getIntExtra("position", 0)
            adapter?.notifyItemChanged(position, data.getBooleanExtra("isNotify", false))
        }
    }

    companion object {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
