/*
 * Shows a filter panel for brands as two linked lists: a fixed three-column grid of the brands
 * already chosen, and an indexed list of all brands. lazyLoad observes
 * ScreenModelsViewModel.screenModels, marks the matching brands as selected, then fills the grid
 * with the selected ones and the indexed list with the full brandList. Choosing in the indexed
 * list asks the host ProductScreeningActivity to accept the attribute and appends it to the grid
 * if accepted. Tapping a grid chip takes its infoId out of the shared request model and clears its
 * selection in the indexed list. Both adapters are created in initView; until then the observer's
 * safe calls do nothing.
 */
package com.android.star.fragment.product

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.star.R
import com.android.star.activity.product.ProductScreeningActivity
import com.android.star.base.BaseFragment
import com.android.star.fragment.product.adapter.ProductScreeningBannerAdapter
import com.android.star.fragment.product.adapter.ScreenProductBannerAdapter
import com.android.star.fragment.product.listener.OperationCollectionBannerListener
import com.android.star.jetpack.live.custom.ScreenModelsViewModel
import com.android.star.model.product.AttrInfo
import com.android.star.model.product.OnSaveScreenModels
import com.android.star.model.product.ProductRequestModelTemporary
import me.yokeyword.indexablerv.IndexableLayout

/**
 * 商品过滤条件面板横幅fragment
 */
class ProductScreeningBannerFragment : BaseFragment(){
    companion object {
        /**
         * The request model is held by reference, so the grid's removal handler edits the caller's
         * commodityAttrInfoList in place.
         */
        fun newInstance(requestModel: ProductRequestModelTemporary?): ProductScreeningBannerFragment {
            val bannerFragment =  ProductScreeningBannerFragment()
            bannerFragment.requestModel = requestModel
            return bannerFragment
        }
    }
    private var screenBannerAdapter: ScreenProductBannerAdapter? = null
    private var bannerAdapter:ProductScreeningBannerAdapter?=null
    private var requestModel: ProductRequestModelTemporary? = null

    override fun lazyLoad() {
        ScreenModelsViewModel.screenModels.observe(this,
            Observer<OnSaveScreenModels?> {
                if (it != null) {
                    // A brand counts as chosen when it is an AttrInfo with isBrand == 1 and
                    // isSelected; brandList entries equal to one of these are marked selected. For
                    // example, if A is chosen and brandList is [A, B], the grid shows only [A].
                    it.models?.filter { model ->
                        model is AttrInfo && model.isBrand == 1 && model.isSelected
                    }?.let { selectedBrands ->
                        it.brandList?.filter { brand ->
                            selectedBrands.indexOf(brand) != -1
                        }?.forEach { brand ->
                            brand.isSelected = true
                        }
                    }
                    // The grid is refreshed only when brandList exists, but the indexed adapter
                    // always receives it, null included.
                    if(it.brandList != null){
                        bannerAdapter?.setNewData(it.brandList?.filter { brand -> brand.isSelected })
                    }
                    screenBannerAdapter?.setDatas(it.brandList)
                }
            })
    }

    override fun initView(view: View) {
        setKeepLoaded(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_banner).apply {
            layoutManager = object :
                GridLayoutManager(activity,3){
                // Vertical scrolling is turned off so the grid does not scroll by itself.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
        var indexAbleLayout = requireView().findViewById<IndexableLayout>(R.id.indexAbleLayout).also {
            it.setOverlayStyle_Center()
            it.setLayoutManager(LinearLayoutManager(baseActivity))
        }
        // Without an activity both listeners and adapters stay unset; the cast on the next line
        // throws unless the host is ProductScreeningActivity.
        var activity = baseActivity?:return
        val screeningActivity = baseActivity as ProductScreeningActivity
        ScreenProductBannerAdapter(activity, object : OperationCollectionBannerListener {
            // The activity decides whether the attribute may be added; only an accepted one is
            // appended to the grid, and the same answer goes back to the indexed adapter.
            override fun onAttrFilter(attrInfo: AttrInfo): Boolean {
                //将筛选的数据添加到banner集合里
                var b = screeningActivity.onAttrFilter(attrInfo)
                if(b){
                    bannerAdapter?.addData(attrInfo)
                }
                return b
            }

            override fun onAttrSelected(attrInfo: AttrInfo) {
               bannerAdapter?.apply {
                   // Only attributes already shown in the grid are forwarded, and just that grid
                   // row is redrawn.
                   if(data.contains(attrInfo)){
                       screeningActivity.onAttrSelected(attrInfo)
                       notifyItemChanged(data.indexOf(attrInfo))
                   }
               }
            }
        }, requestModel).apply {
            this@ProductScreeningBannerFragment.screenBannerAdapter = this
            indexAbleLayout.setAdapter(this)
        }
        this.bannerAdapter = ProductScreeningBannerAdapter(R.layout.product_screening_banner_item_layout,null, object :
            OperationCollectionBannerListener {
            // Grid chips never request filtering; they only handle removal.
            override fun onAttrFilter(attrInfo: AttrInfo): Boolean {
                return false
            }

            override fun onAttrSelected(attrInfo: AttrInfo) {
                screenBannerAdapter?.apply {
                    val temporary = this@ProductScreeningBannerFragment.requestModel
                    if(temporary!=null){
                        var commodityAttrInfoList = temporary.commodityAttrInfoList
                        // The first group whose attrId equals the chip's attrId loses the chip's
                        // infoId and is dropped once empty. A null attrId never matches, and the
                        // return right after the removal leaves the loop before it iterates over
                        // the changed list again.
                        commodityAttrInfoList.forEach {
                            var attrId = it.attrId
                            if(attrInfo.attrId?.equals(attrId) == true){
                                attrInfo.infoId?.let { it1 -> it.attrInfoIdList.remove(it1) }
                                if(it.attrInfoIdList.isEmpty()){
                                    commodityAttrInfoList.remove(it)
                                }

                                screeningActivity.onAttrSelected(attrInfo)
                                // The same item is found in the indexed adapter's items,
                                // deselected there, and the whole list is redrawn.
                                var oldCheck = items[items.indexOf(attrInfo)] as AttrInfo
                                oldCheck.isSelected  = false
                                notifyDataSetChanged()
                                return
                            }
                        }
                    }
                }
            }
        })
        this.bannerAdapter?.apply {
            // Stable ids must be set before binding, while no observers are attached yet.
            setHasStableIds(true)
            bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView_banner))
        }
    }

    override fun onViewClick(v: Int) {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_product_screening_banner_layout
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

}
