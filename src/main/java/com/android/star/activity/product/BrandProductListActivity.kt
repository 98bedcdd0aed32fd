/*
 * Shows one brand's header, with banner, round logo, names and country, above a two-column paged
 * grid of its products. brandId and commodityId come from intent extras. loadData requests the
 * brand details and starts a refresh, which loads product page 1. Loading more raises the page
 * number and reuses the same subscriber. The shared page counter decides whether a response
 * replaces the adapter or appends to it. Tapping a product either returns to the previous screen
 * or opens that product's detail page.
 */
package com.android.star.activity.product

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseRecyclerActivity
import com.android.star.fragment.product.adapter.ProductAdapter
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.product.BrandDetailResponseModel
import com.android.star.model.product.BrandProductResponseModel
import com.android.star.model.product.ProductResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.decoration.GridSpacingItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_brand_product_list_layout.*

/**
 * describe: 品牌产品列表
 */
class BrandProductListActivity(private val layoutId: Int = R.layout.activity_brand_product_list_layout) :
    BaseRecyclerActivity() {
    // Returns the two-column grid layout manager used for the product list.
    override fun initLoadingDialog(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2)
    }


    /**
     * 品牌id
     */
    @JvmField
    var brandId: String? = null

    /**
     *  商品 id
     */
    @JvmField
    var commodityId: String? = null


    override fun getLayoutId(): Int {
        return layoutId
    }

    // Created anew for every page-1 response, so a refresh drops the old rows.
    private var productAdapter: ProductAdapter? = null

    override fun initAdapter() {
        // The banner height is two fifths of the screen width; for example, a 1080 px width gives
        // 432 px.
        val mWidth = UiUtils.getWidth()
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            (mWidth / 5) * 2
        )
        img_brand.layoutParams = params
        // Applies spacing of half the custom padding dimension to the two-column grid.
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                UiUtils.getDimensionPixelSize2(this, R.dimen.custom_padding_half),
                false
            )
        )
        // 是否有多少条目
        recyclerView?.setHasFixedSize(true)
    }

    override fun loadData() {

        // Brand details are requested only when brandId is set.
        brandId?.let {brandId->
            StarHttpMethod.getApiService()?.getBrandDetail(brandId)?.compose(
                RxUtils.smartApplySchedulers(this)
            )?.subscribe(object :
                BaseSmartSubscriber<NewBaseResponseModel<BrandDetailResponseModel>>() {
                override fun handleSuccess(t: NewBaseResponseModel<BrandDetailResponseModel>) {
                    // The banner loads only when src is present, after it passes through
                    // UiUtils.trimCommaParts.
                    t.data?.src?.let {
                        ImageLoader.loadImage(
                            this@BrandProductListActivity,
                            UiUtils.trimCommaParts(it),
                            img_brand
                        )
                    }
                    // The logo is loaded at 72 dp even when logoSrc is null.
                    ImageLoader.loadCircleImage(
                        this@BrandProductListActivity,
                        t.data?.logoSrc,
                        UiUtils.dp2px(this@BrandProductListActivity, 72f),
                        img_head
                    )
                    // Missing name or country fields are passed into the format strings as null.
                    tv_brand_white.text = getString(
                        R.string.brand_name,
                        t.data?.nameEn,
                        t.data?.nameCn
                    )
                    tv_address.text = getString(R.string.brand_address, t.data?.country)
                }

                override fun handleFailure(failMsg: String) {
                }
            })
        }
        // Product page 1 is requested through the refresh flow instead of directly here.
        refreshLayout?.autoRefresh()

    }

    override fun onViewClick(id: Int) {
    }

    // Shared by refresh and load-more; the page value at response time decides between replacing
    // the list and appending to it.
    private val subscriber =
        object : BaseSmartSubscriber<BrandProductResponseModel>() {
            override fun handleSuccess(t: BrandProductResponseModel) {
                // Page 1 builds a new adapter from the list, and any later page appends to the
                // current adapter.
                if (page == 1) {
                    productAdapter = ProductAdapter(R.layout.item_product_layout, t.list)
                    recyclerView?.adapter = productAdapter
                } else
                    productAdapter?.addData(t.list)
                // The click listener and empty view are set again on every response, so a new
                // adapter gets them too.
                productAdapter?.disableLoadMoreIfNotFullPage()
                productAdapter?.setOnItemClickListener(this@BrandProductListActivity)
                productAdapter?.setEmptyView(
                    UiUtils.createEmptyView(
                        this@BrandProductListActivity,
                        R.drawable.ic_search_empty,
                        null
                    )
                )
            }

            override fun handleFailure(failMsg: String) {
                // Undoes the increment from onLoadMore so the next attempt asks for the same page;
                // a failed page 1 leaves page unchanged.
                if (page > 1) page--
            }
        }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The cast expects every adapter item to be a CommodityListBean.
        val bean = adapter.data[i] as ProductResponseModel.CommodityListBean
        // If the tapped product is the one this screen was opened from, going back avoids stacking
        // another detail page for it.
        if (!TextUtils.isEmpty(commodityId) && TextUtils.equals(commodityId, bean.id)) {
            onBackPressed()
        } else {
            // Opens the product detail route and passes the product id as "id".
            ARouter.getInstance().build("/product/NewProductDetailActivity")
                .withString("id", bean.id).navigation()
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // Reset before the request so the shared subscriber treats the response as page 1.
        page = 1
        brandId?.let {
            // The access token is read from SPCache, with an empty string as the default.
            StarHttpMethod.getApiService()
                ?.getBrandCommodityList(
                    SPCache.readValue("access_token",""),
                    it, page
                )?.compose(RxUtils.newSmartRecyclerSchedulers(this))
                ?.subscribe(
                    subscriber
                )
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request. It is rolled back when the request fails, but
        // not when brandId is null.
        page++
        brandId?.let {
            StarHttpMethod.getApiService()
            ?.getBrandCommodityList(
                SPCache.readValue("access_token",""),
                it, page)?.compose(
                RxUtils.newSmartRecyclerSchedulers(this)
            )?.subscribe(
                    subscriber
                )
        }

    }
}
