/*
 * Fetches receive-time options for a rent method and option, and publishes them through orderTime.
 */
package com.android.star.jetpack.live.purchase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.star.base.BaseView
import com.android.star.model.order.OrderTimeResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.ApiInterface
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils

class PurchaseReceiveTimeViewModel(
    private val api: ApiInterface
) : ViewModel() {

    val orderTime = MutableLiveData<OrderTimeResponseModel>()

    /**
     * Unlike the other time loaders, the subscriber takes OrderTimeResponseModel directly rather
     * than NewBaseResponseModel, and it is paired with the newSmartRecyclerSchedulers transformer.
     * A failure leaves orderTime unchanged.
     */
    fun loadOrderTime(baseView: BaseView, rentMethod: String, option: Int) {
        api.getReceiveTimeOptions(SPCache.readValue("access_token", ""), rentMethod, option)
            .compose(RxUtils.newSmartRecyclerSchedulers(baseView))
            .subscribe(object : BaseSmartSubscriber<OrderTimeResponseModel>() {
                override fun handleSuccess(t: OrderTimeResponseModel) {
                    orderTime.value = t
                }

                override fun handleFailure(failMsg: String) {
                }
            })
    }
}
