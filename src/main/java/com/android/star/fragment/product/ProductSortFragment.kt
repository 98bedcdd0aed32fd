/*
 * Shows a list of sort options for the product list, together with a dimmed backdrop. The options
 * are rebuilt by tryLazyLoad from the ROLE_USER preference. An observer on the shared request
 * model clears the highlighted option whenever the order condition goes back to DEFAULT. Tapping
 * the backdrop hides the panel by publishing a changed copy of ProductListViewModel.defaultCheck.
 */
package com.android.star.fragment.product

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.star.R
import com.android.star.base.BaseApplication
import com.android.star.base.BaseFragment
import com.android.star.fragment.product.adapter.ProductSortAdapter
import com.android.star.jetpack.live.custom.ProductRequestModelViewModel
import com.android.star.jetpack.live.product.ProductListViewModel
import com.android.star.model.product.ProductRequestModel
import com.android.star.model.product.ProductSortModel

class ProductSortFragment : BaseFragment(){
    companion object {
        fun newInstance(): ProductSortFragment {
            return  ProductSortFragment()
        }
    }

    override fun lazyLoad() {
        tryLazyLoad()
    }

    /**
     * Each option pairs a Chinese label with an order code. Users whose role is "星卡商品" get
     * star-level sorting, and every other role, including a missing one, gets deposit sorting.
     * Both sets start with DEFAULT and end with publish time, so each list always has four
     * entries.
     */
    fun tryLazyLoad(){
        var list = arrayListOf<ProductSortModel>()
        list.clear()
        if(TextUtils.equals("星卡商品",BaseApplication.configPreference.getString("ROLE_USER"))){
            //星卡商品
            list.add(ProductSortModel("默认", "DEFAULT"))
            list.add(ProductSortModel("按星级从高到低", "FREEZED_QUOTA_DESC"))
            list.add(ProductSortModel("按星级从低到高", "FREEZED_QUOTA_ASC"))
            list.add(ProductSortModel("按上架时间", "PUBLISH_TIME_DESC"))
        }else{
            list.add(ProductSortModel("默认", "DEFAULT"))
            list.add(ProductSortModel("按押金从高到低", "COMMODITY_DEPOSIT_DESC"))
            list.add(ProductSortModel("按押金从低到高", "COMMODITY_DEPOSIT_ASC"))
            list.add(ProductSortModel("按上架时间", "PUBLISH_TIME_DESC"))
        }
        // If initView has not yet created the adapter, the list is built but not shown.
        sortAdapter?.setNewData(list)
    }
    private var sortAdapter: ProductSortAdapter? = null
    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(baseActivity)
        }
        sortAdapter = ProductSortAdapter(R.layout.item_product_sort_layout, null).also {
            it.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        }
        // The fragment itself listens for the click, which is handled by onViewClick under
        // R.id.dim_gray.
        requireView().findViewById<View>(R.id.dim_gray).setOnClickListener(this)
        //排序条件为默认时清除选中状态
        ProductRequestModelViewModel.productRequestModel.observe(this, Observer<ProductRequestModel?> {
            // A null model, or any order other than DEFAULT, leaves the current selection as it
            // is.
            if(it!=null && it.orderCondition == "DEFAULT"){
                sortAdapter?.clearSelection()
            }
        })
    }

    override fun onViewClick(v: Int) {
        when(v){
            R.id.dim_gray->{
                ProductListViewModel.defaultCheck.apply {
                        var value = this.value
                        // With no value yet, tapping the dimmed area does nothing. Otherwise a
                        // copy with sortShowAndHide = false is set, so observers see a new value with all
                        // other fields unchanged.
                        if(value != null){
                            var newValue = value.copy( sortShowAndHide = false)
                            this.value = newValue
                        }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_product_sort_layout
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
