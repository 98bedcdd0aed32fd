/*
 * Fetches one page of experience commodities with the stored access token and publishes it through
 * commodityList. Both public methods send the same request. On success they replace the LiveData
 * value rather than appending to it, so observers receive each page whole and must combine pages
 * themselves.
 */
package com.android.star.jetpack.live.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.star.base.StarBaseActivity
import com.android.star.model.home.ExperienceCommodityListResponseMoel
import com.android.star.utils.SPCache
import com.android.star.utils.network.ApiInterface
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils

class DepositProductListViewModel(private val apiInterface: ApiInterface) : ViewModel() {

    /**
     * Holds only the latest successful page; a failed request leaves the previous value in place.
     */
    val commodityList = MutableLiveData<ExperienceCommodityListResponseMoel>()

    fun loadCommodityList(baseActivity: StarBaseActivity<*>, pageNo: Int) {
        // The token is read on every call, so a login or logout between calls takes effect on the
        // next request.
        val token = SPCache.readValue("access_token", "")
        apiInterface.experienceCommodityList(token, pageNo)
                .compose(RxUtils.newSmartRecyclerSchedulers(baseActivity))
                .subscribe(object : BaseSmartSubscriber<ExperienceCommodityListResponseMoel>() {
                    override fun handleSuccess(data: ExperienceCommodityListResponseMoel) {
                        // This uses setValue, not postValue, so this callback has to run on the
                        // main thread.
                        commodityList.value = data
                    }

                    override fun handleFailure(failMsg: String) {

                    }
                })
    }

    /**
     * Same request and result handling as loadCommodityList; the two differ only in name.
     */
    fun refreshCommodityList(baseActivity: StarBaseActivity<*>, pageNo: Int) {
        val token = SPCache.readValue("access_token", "")
        apiInterface.experienceCommodityList(token, pageNo)
                .compose(RxUtils.newSmartRecyclerSchedulers(baseActivity))
                .subscribe(object : BaseSmartSubscriber<ExperienceCommodityListResponseMoel>() {
                    override fun handleSuccess(data: ExperienceCommodityListResponseMoel) {
                        commodityList.value = data
                    }

                    override fun handleFailure(failMsg: String) {

                    }
                })
    }
}
