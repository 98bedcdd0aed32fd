/*
 * Loads the default address, the rent amount and return-time options for a purchase appointment,
 * and publishes each through its own LiveData. loadRentAmount first fetches the star-coin balance
 * and stores it in UserStarCoinsViewModel's shared data. It then calculates the rent and copies
 * the balance fields onto the result before posting it. The three loaders don't depend on each
 * other and may be called in any order.
 */
package com.android.star.jetpack.live.purchase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.star.base.BaseView
import com.android.star.base.StarBaseActivity
import com.android.star.jetpack.live.star_coins.UserStarCoinsViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.UserDefaultAddressResponseModel
import com.android.star.model.order.DepositOrderRentAmountResponseModel
import com.android.star.model.order.OrderTimeResponseModel
import com.android.star.model.order.Time
import com.android.star.utils.SPCache
import com.android.star.utils.network.ApiInterface
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils

class PurchaseAppointmentViewModel(
    private val api: ApiInterface
) : ViewModel() {

    val rentAmount = MutableLiveData<DepositOrderRentAmountResponseModel>()

    val defaultAddress = MutableLiveData<UserDefaultAddressResponseModel>()

    val orderTime = MutableLiveData<OrderTimeResponseModel>()

    fun loadDefaultAddress(baseView: StarBaseActivity<*>) {
        api.getUserDefaultAddress(SPCache.readValue("access_token", ""))
            .compose(RxUtils.smartApplySchedulers(baseView))
            .subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<UserDefaultAddressResponseModel>>() {
                override fun handleSuccess(t: NewBaseResponseModel<UserDefaultAddressResponseModel>) {
                    defaultAddress.postValue(t.data)
                }

                override fun handleFailure(failMsg: String) {
                    baseView.showToast(failMsg, 2)
                }
            })
    }

    /**
     * Star coins must be fetched before the rent calculation because handleSuccess reads them back
     * from the shared UserStarCoinsViewModel data. If that data is null, the rent result is posted
     * without usable, total or text.
     */
    fun loadRentAmount(view: BaseView, purchaseId: String, time: Time?) {
        api.starCoin(SPCache.readValue("access_token", ""))
            .compose(RxUtils.newSmartRecyclerSchedulers(view))
            .flatMap {
                UserStarCoinsViewModel.getStarCoinsData().value = it

                // purchaseId is always sent, and the two appointment bounds are added only when
                // time is non-null. A null time therefore sends a map with the single key
                // purchaseId.
                val options = hashMapOf<String, Any>()
                options["purchaseId"] = purchaseId

                if (time != null) {
                    options["appointmentReturnStartDatetime"] = time.startTime.toString()
                    options["appointmentReturnEndDatetime"] = time.endTime.toString()
                }
                return@flatMap api.calculateDepositRentAmount(SPCache.readValue("access_token", ""), options)
                    .compose(RxUtils.newSmartApplySchedulers(view))
            }
            .subscribe(object : BaseSmartSubscriber<DepositOrderRentAmountResponseModel>() {
                override fun handleSuccess(t: DepositOrderRentAmountResponseModel) {
                    val coinsData = UserStarCoinsViewModel.getStarCoinsData().value

                    if (coinsData != null) {
                        // Copies the coin balance onto the rent response, so observers of
                        // rentAmount get both from one object.
                        t.usable = coinsData.usable.toInt()
                        t.total = coinsData.total.toInt()
                        t.text = coinsData.text
                    }

                    rentAmount.postValue(t)
                }

                // Toasts only when view is a StarBaseActivity, so any other BaseView gets no
                // failure message.
                override fun handleFailure(failMsg: String) {
                    (view as? StarBaseActivity<*>)?.showToast(failMsg, 2)
                }
            })
    }

    /**
     * Asks for return-time options, where the period-card screen asks for receive-time options. A
     * failure toasts failMsg with code 3.
     */
    fun loadOrderTime(baseView: StarBaseActivity<*>, rentMethod: String, option: Int) {
        api.getReturnTimeOptions(SPCache.readValue("access_token", ""), rentMethod, option)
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
