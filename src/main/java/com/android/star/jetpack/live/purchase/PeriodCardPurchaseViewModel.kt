/*
 * Loads the data for a period-card purchase screen and exposes each result as LiveData for the
 * screen to observe. Construction starts a background fetch of the user's opened card.
 * loadOrderItems chains the order items, one analytics event per item, and then the default
 * address. loadOrderTime fetches receive-time options on its own. Every request reads the stored
 * access token at call time rather than keeping a copy.
 */
package com.android.star.jetpack.live.purchase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.star.base.BaseView
import com.android.star.base.StarBaseActivity
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.OpenedUserPeriodCardResponseModel
import com.android.star.model.mine.UserDefaultAddressResponseModel
import com.android.star.model.order.OrderTimeResponseModel
import com.android.star.model.order.PeriodCardOrderItemResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.ApiInterface
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.growingio.android.sdk.collection.GrowingIO

import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import org.json.JSONObject

class PeriodCardPurchaseViewModel(
    private val api: ApiInterface
) : ViewModel() {

    val openedCard = MutableLiveData<OpenedUserPeriodCardResponseModel>()

    val orderItems = MutableLiveData<ArrayList<PeriodCardOrderItemResponseModel>>()

    val defaultAddress = MutableLiveData<UserDefaultAddressResponseModel>()

    val orderTime = MutableLiveData<OrderTimeResponseModel>()

    /**
     * Runs once per instance on the io scheduler with no observe-on step, so the success callback
     * arrives off the main thread. postValue is used because LiveData allows setting value
     * directly only on the main thread.
     */
    init {
        api.getOpenedUserPeriodCard(SPCache.readValue("access_token", ""))
            .subscribeOn(Schedulers.io())
            .subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<OpenedUserPeriodCardResponseModel>>() {
                override fun handleSuccess(t: NewBaseResponseModel<OpenedUserPeriodCardResponseModel>) {
                    openedCard.postValue(t.data)
                }

                override fun handleFailure(failMsg: String) {
                }
            })
    }

    /**
     * The address request is made only inside flatMap, so it starts after the order items arrive
     * and never starts if the item request errors. Only the address result reaches the subscriber.
     */
    fun loadOrderItems(view: BaseView, shoppingId: String) {
        api.confirmPeriodCardPurchase(SPCache.readValue("access_token", ""), shoppingId)
            .compose(RxUtils.newSmartRecyclerSchedulers(view))
            .flatMap {
                // Assigns value directly, which LiveData permits only on the main thread, so this
                // depends on the composed schedulers delivering here.
                orderItems.value = it
                // Sends one tracking event per item, so a list of three items yields three events,
                // each with brand, category, name and freezedQuota attributes.
                it.forEach {
                    val attrs = JSONObject()
                    attrs.put("commodityBrand_var", it.brandNameCn)
                    attrs.put("commodityCategory_var", it.commodityCategoryName)
                    attrs.put("commodityName_var", it.name)
                    attrs.put("commodityStar_var", it.freezedQuota)
                    GrowingIO.getInstance().track("EviporderSelected", attrs)
                }

                return@flatMap api.getUserDefaultAddress(SPCache.readValue("access_token", ""))
                    .compose(RxUtils.smartApplySchedulers(view))
            }
            .subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<UserDefaultAddressResponseModel>>() {
                override fun handleSuccess(t: NewBaseResponseModel<UserDefaultAddressResponseModel>) {
                    defaultAddress.value = t.data
                }

                override fun handleFailure(failMsg: String) {
                }
            })
    }

    /**
     * A failure shows failMsg as a toast with code 3, and a success replaces orderTime.
     */
    fun loadOrderTime(baseView: StarBaseActivity<*>, rentMethod: String, option: Int) {
        api.getReceiveTimeOptions(SPCache.readValue("access_token", ""), rentMethod, option)
            .compose(RxUtils.smartRecyclerSchedulers(baseView))
            .subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<OrderTimeResponseModel>>() {
                override fun handleSuccess(t: NewBaseResponseModel<OrderTimeResponseModel>) {
                    orderTime.value = t.data
                }

                override fun handleFailure(failMsg: String) {
                    baseView.showToast(failMsg, 3)
                }
            })
    }
}
