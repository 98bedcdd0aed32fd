/*
 * Drives a two-step picker: first a brand list, then a paged product list for the chosen brands,
 * ending with the chosen product posted as an event. The state field switches between the steps,
 * and both onRefresh and onLoadMore branch on it. A refresh therefore reloads brands when state is
 * -1 and restarts products at page 1 when it is 1. Confirming on btn_ok either moves from brands
 * to products or broadcasts the selected product. Results arrive in screenSubscriber and
 * productSubscriber, which fill the adapters and toggle which of the brand index, product list and
 * empty view is visible.
 */
package com.android.star.fragment.main

import android.util.SparseBooleanArray
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.star.Constants
import com.android.star.R
import com.android.star.base.BaseRecyclerFragment
import com.android.star.fragment.main.adapter.BannerScreeningAdapter
import com.android.star.fragment.main.adapter.StarShowWantAdapter
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.base.SwitchAddStarShowRefreshModel
import com.android.star.model.base.SwitchWantRefreshModel
import com.android.star.model.mine.StarShowResponseModel
import com.android.star.model.product.BrandProductResponseModel
import com.android.star.model.product.ProductResponseModel.CommodityListBean
import com.android.star.model.product.ScreenResponseModel
import com.android.star.model.product.ScreeningBrandResponseModel
import com.android.star.utils.NotificationCenter
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_want_bag.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 心愿单
 * 选择品牌
 */
class StarShowWantFragment : BaseRecyclerFragment() {

    companion object {
        fun newInstance(): StarShowWantFragment {
            return StarShowWantFragment()
        }
    }

    //品牌id
    private var selectedBrand: String? = null
    /**
     * Filled by screenSubscriber; its joined selection becomes selectedBrand when leaving the
     * brand step.
     */
    private var brandAdapter: BannerScreeningAdapter? = null
    /**
     * Rebuilt on every successful first product page, replacing any earlier adapter.
     */
    private var starShowAdapter: StarShowWantAdapter? = null
    /**
     * Maps adapter position to a checked flag and is shared with starShowAdapter through
     * setSelectedPositions; a fresh empty map is made on each non-empty first page.
     */
    private var checkedStates: SparseBooleanArray? = null
    /**
     * Product of the tapped row; cleared after each first page so a confirm never sends a product
     * from an earlier list.
     */
    private var selectedProduct: CommodityListBean? = null
    /**
     * Product page counter; starts at 1, is incremented before a load-more request and is
     * decremented again if that page fails.
     */
    private var page2: Int = 1
    /**
     * Position of the row currently checked, -1 when none; selectItem uses it to uncheck the
     * previous row.
     */
    private var lastPosition: Int = -1
    // state = -1, 代表选择品牌; state = 1, 代表选择产品
    private var state: Int = -1

    /**
     * Starts on the brand step, then wires the confirm button and the brand index list.
     */
    override fun initContentView(view: View) {
        state = -1
        setToolbarEnabled(true)
        btn_ok.setOnClickListener(this)
        setRefreshListener()
    }

    /**
     * 初始化品牌索引列表
     */
    private fun setRefreshListener() {
        indexAbleLayout.visibility = View.VISIBLE
        indexAbleLayout.setOverlayStyle_Center()
        indexAbleLayout.setLayoutManager(LinearLayoutManager(baseActivity))
        // Stays null when baseActivity is null.
        brandAdapter = baseActivity?.let { BannerScreeningAdapter(it) }
        indexAbleLayout.setAdapter(brandAdapter)

        initLayoutManager()
    }

    /**
     * 生成 id 为 1 到 6 的品牌数据
     */
    private fun initLayoutManager() {
        val allBrand = ArrayList<ArrayList<ScreeningBrandResponseModel>>()
        val numbers = ArrayList<ScreeningBrandResponseModel>()
        for (i in 0..5) {
            numbers.add(ScreeningBrandResponseModel(i + 1))
        }
        allBrand.add(numbers)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(baseActivity)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_want_bag
    }

    /**
     * Goes through the refresh layout to onRefresh, which in the initial state -1 requests the
     * brand list.
     */
    override fun lazyLoad() {
        refreshLayout?.autoRefresh()
    }

    override fun onViewClick(id: Int) {
        when (id) {
            R.id.btn_ok -> {
                if (state == -1) {
                    // The joined ids become the brand parameter of getBrandCommodityList; a null
                    // or empty result keeps the fragment on the brand step.
                    selectedBrand = brandAdapter!!.joinSelectedIds()
                    if (selectedBrand.isNullOrEmpty()) {
                        Toast.makeText(baseActivity, "请选择", Toast.LENGTH_SHORT).show()
                    } else {
                        NotificationCenter.getInstance().postNotification(Constants.resetSelection(), "")
                        // State must change before autoRefresh so the resulting onRefresh takes
                        // the product branch with page 1.
                        state = 1
                        refreshLayout?.autoRefresh()
                    }
                } else if (state == 1) {
                    // Nothing is posted until a row has been tapped on the current product list.
                    if (selectedProduct != null) {
                        // The event carries the tag "StarShow", the product's thumbnail, name,
                        // English brand name, id and freezedQuota as a string.
                        EventBus.getDefault().post(
                            SwitchAddStarShowRefreshModel(
                                "StarShow",
                                selectedProduct!!.thumbnail,
                                selectedProduct!!.name,
                                selectedProduct!!.commodityBrand.commodityBrandNameEn,
                                selectedProduct!!.id,
                                selectedProduct!!.commodityInfo.freezedQuota.toString()
                            )
                        )
                        NotificationCenter.getInstance().postNotification(Constants.productAdded(), "")
                    }
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Brands come in a single request, so load-more only ends the loading indicator.
        if (state == -1) {
            refreshLayout.finishLoadMore()
        } else if (state == 1) {
            // The page is advanced before the request: productSubscriber appends for pages above 1
            // and steps back on failure. For example, if page 2 fails, page2 returns to 1 and the
            // next load-more asks for page 2 again.
            page2++
            if (selectedBrand != null)
                StarHttpMethod.getApiService()?.getBrandCommodityList(
                    SPCache.readValue("access_token", ""),
                    selectedBrand!!,
                    page2
                )?.compose(RxUtils.newSmartRecyclerSchedulers(this@StarShowWantFragment))?.subscribe(productSubscriber)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (state == -1) {
            StarHttpMethod.getApiService()?.getCommodityBrandScreen()?.compose(
                RxUtils.smartRecyclerSchedulers(
                    this@StarShowWantFragment
                )
            )?.subscribe(screenSubscriber)
        } else if (state == 1) {
            // Resetting to 1 makes productSubscriber replace the adapter instead of appending.
            page2 = 1
            if (selectedBrand != null)
                StarHttpMethod.getApiService()?.getBrandCommodityList(
                    SPCache.readValue("access_token", ""),
                    selectedBrand!!,
                    page2
                )?.compose(RxUtils.newSmartRecyclerSchedulers(this@StarShowWantFragment))?.subscribe(productSubscriber)
        }
    }

    /**
     * First updates the checked flags, then keeps the tapped product for the confirm branch of
     * onViewClick.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectItem(position)
        val response = (adapter as StarShowWantAdapter).data
        selectedProduct = response[position] as CommodityListBean
    }

    private fun selectItem(position: Int) {
        // Tapping the row that is already checked changes nothing.
        if (lastPosition == position) {
            return
        }
        // Example: after row 2, row 5 is tapped. Position 5 is set true and 2 false, row 2 is
        // redrawn with payload "a" and row 5 with "b", and lastPosition becomes 5.
        checkedStates?.put(position, true)
        if (lastPosition > -1) {
            checkedStates?.put(lastPosition, false)
            starShowAdapter?.notifyItemChanged(lastPosition, "a")
        }
        starShowAdapter?.notifyItemChanged(position, "b")
        lastPosition = position
    }
    // region subscriber
    private val screenSubscriber = object : BaseSmartSubscriber<NewBaseResponseModel<ScreenResponseModel>>() {
        override fun handleSuccess(response: NewBaseResponseModel<ScreenResponseModel>) {
            val data = response.data
            if (data != null) {
                // An empty brand group list counts as no data and leaves the adapter unchanged.
                val brand = data.filtrationAllCommodityBrandList?.takeIf { it.isNotEmpty() }
                if (brand != null) {
                    val listBean = ArrayList<ScreeningBrandResponseModel>()
                    // Each group's list is flattened into one list, in group order, before it is
                    // given to the adapter.
                    for (i in brand.indices) {
                        listBean.addAll(brand[i].list?.toList()!!)
                    }

                    brandAdapter?.setDatas(listBean)
                }
            }
        }

        override fun handleFailure(failMsg: String) {
        }
    }

    private val productSubscriber = object : BaseSmartSubscriber<BrandProductResponseModel>() {
        override fun handleSuccess(response: BrandProductResponseModel) {
            // Set again on every successful product response.
            state = 1
            // A first page either shows the empty view or builds a new adapter with fresh
            // selection state.
            if (page2 == 1) {
                if (response.list.isNullOrEmpty()) {
                    indexAbleLayout.visibility = View.GONE
                    recyclerView?.visibility = View.GONE
                    ll_empty.visibility = View.VISIBLE
                } else {
                    indexAbleLayout.visibility = View.GONE
                    ll_empty.visibility = View.GONE
                    recyclerView?.visibility = View.VISIBLE
                    starShowAdapter = StarShowWantAdapter(R.layout.item_relevance_product, response.list)
                    starShowAdapter?.bindToRecyclerView(recyclerView)
                    starShowAdapter?.onItemClickListener = this@StarShowWantFragment
                    // 设置每项的选中状态
                    checkedStates = SparseBooleanArray()
                    // The adapter reads the checked flags from this map, and selectItem writes to
                    // it.
                    checkedStates?.let { starShowAdapter!!.setSelectedPositions(it) }
                }
                // 要重新初始化selectedProduct
                selectedProduct = null
                lastPosition = -1
            } else {
                // Later pages only append, so existing positions, checkedStates and lastPosition
                // stay aligned.
                starShowAdapter?.addData(response.list)
            }
        }

        // On a first-page failure the brand index and product list are hidden and the empty view
        // is shown; a failed later page only steps the page number back.
        override fun handleFailure(failMsg: String) {
            if (page2 > 1) {
                page2--
                return
            }
            // Posts SwitchWantRefreshModel(true); refreshView in this class answers such events by
            // calling autoRefresh.
            EventBus.getDefault().post(SwitchWantRefreshModel(true))
            indexAbleLayout.visibility = View.GONE
            recyclerView?.visibility = View.GONE
            ll_empty.visibility = View.VISIBLE
        }
    }
    // endregion
    // region eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshView(switchWantRefreshModel: SwitchWantRefreshModel) {
        // Only a true flag triggers a refresh, which reloads brands or product page 1 depending on
        // state.
        if (switchWantRefreshModel.isRefresh) {
            refreshLayout?.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getStarShowDate(mStarShowResponseModel: StarShowResponseModel) {
        // Type "2" returns to the brand step. The index layout is shown again and the product list
        // and empty view are hidden, while the loaded brands and selectedBrand are kept.
        if (mStarShowResponseModel.type == "2") {
            state = -1
            indexAbleLayout.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
            ll_empty.visibility = View.GONE
        }
    }
    // endregion
    override fun onDestroyView() {
        // Adds no teardown beyond the base class.
        super.onDestroyView()
    }
}
