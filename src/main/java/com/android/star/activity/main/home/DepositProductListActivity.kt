/*
 * Shows a paged two-column grid of products under a header image, and opens a product's detail
 * screen when one is tapped. createLoadingDialog builds the grid and adapter and subscribes to the
 * view model's commodityList; initData then triggers an automatic refresh, which arrives in
 * onRefresh. onRefresh resets page to 1 and onLoadMore increments it before asking the view model
 * for that page. The observer reads the same page value to decide between replacing and appending
 * the adapter data.
 */
package com.android.star.activity.main.home

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.StarBaseRecyclerActivity
import com.android.star.databinding.ActivityDepositProductListLayoutBinding
import com.android.star.fragment.product.adapter.ProductAdapter
import com.android.star.jetpack.factory.CustomViewModelFactory
import com.android.star.jetpack.live.home.DepositProductListViewModel
import com.android.star.model.product.ProductResponseModel
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout

class DepositProductListActivity(private val layoutId: Int = R.layout.activity_deposit_product_list_layout) :
    StarBaseRecyclerActivity<ActivityDepositProductListLayoutBinding>() {

    /**
     * Stays null until createLoadingDialog runs, so any refresh or load-more callback before then
     * does nothing through the safe calls.
     */
    private var viewModel: DepositProductListViewModel? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createLoadingDialog() {
        binding?.toolbarCustomLayout?.let {
            initToolbarView(it)
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 2)
        val adapter = ProductAdapter(R.layout.item_product_layout, null)
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        adapter.onItemClickListener = this
        // The header is added empty here and only gets a picture when the observer receives the
        // first page, which loads the first entry of headerImage into it.
        val headerImage = ImageView(this)
        headerImage.adjustViewBounds = true
        adapter.addHeaderView(headerImage)
        viewModel = ViewModelProviders.of(this, CustomViewModelFactory.getInstance())
            .get(DepositProductListViewModel::class.java)
        viewModel?.commodityList?.observe(this, Observer { mode ->
            // The first page also carries the header image and replaces the list; later pages are appended
            if(page==1){
                ImageLoader.loadImage(this, mode.headerImage[0], headerImage)
                adapter.setNewData(mode.commoditys.list)
            }else{
                adapter.addData(mode.commoditys.list)
            }
        })
    }

    override fun initData() {
        refreshLayout?.autoRefresh()
    }

    override fun onViewClick(viewId: Int) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page += 1
        viewModel?.refreshCommodityList(this, page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        viewModel?.loadCommodityList(this, page)
    }

    /**
     * The cast assumes every data item is a CommodityListBean; that item's id is passed as the
     * "id" extra to the product detail route.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val data = adapter.data[position] as ProductResponseModel.CommodityListBean
        ARouter.getInstance()
            .build("/product/NewProductDetailActivity")
            .withString("id", data.id)
            .navigation()
    }
}
