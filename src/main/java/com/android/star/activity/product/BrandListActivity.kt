/*
 * Shows a brand picker in an indexed list. initView creates the adapter and attaches it to the
 * layout. loadData then fetches the brand screening data, joins the brand lists of all groups into
 * one list and hands it to the adapter. A failed request leaves the list as it was.
 */
package com.android.star.activity.product

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.fragment.product.adapter.BrandListAdapter
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.product.ScreenResponseModel
import com.android.star.model.product.ScreeningBrandResponseModel
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import kotlinx.android.synthetic.main.activity_brand_list_layout.*

/**
 * describe: 选择品牌
 */
class BrandListActivity(private val layoutId: Int = R.layout.activity_brand_list_layout) :
    BaseActivity() {

    // Null until initView runs; setDatas is skipped through the safe call while it is null.
    private var brandAdapter: BrandListAdapter? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun loadData() {
        StarHttpMethod.getApiService()
            ?.getCommodityBrandScreen()
            ?.compose(
                RxUtils.smartApplySchedulers(this)
            )?.subscribe(object :
                BaseSmartSubscriber<NewBaseResponseModel<ScreenResponseModel>>() {
                override fun handleSuccess(t: NewBaseResponseModel<ScreenResponseModel>) {
                    // A missing or empty group list sets nothing, so the adapter keeps its current
                    // data.
                    t.data?.filtrationAllCommodityBrandList?.takeIf { it.isNotEmpty() }
                        ?.let { data ->
                            val resultList = mutableListOf<ScreeningBrandResponseModel>()
                            // Groups are joined in the order received; for example, groups of 3
                            // and 2 brands give one list of 5.
                            data.forEach { model ->
                                resultList.addAll(model.list?.toMutableList()!!)
                            }
                            brandAdapter?.setDatas(resultList)
                        }
                }

                // Failures are ignored, and no message is shown.
                override fun handleFailure(failMsg: String) {
                }
            })
    }

    override fun initView(bundle: Bundle?) {
        indexAbleLayout.setOverlayStyle_Center()
        indexAbleLayout.setLayoutManager(LinearLayoutManager(this))
        brandAdapter = BrandListAdapter(this)
        indexAbleLayout.setAdapter(brandAdapter)
    }

    override fun onViewClick(id: Int) {
    }
}
