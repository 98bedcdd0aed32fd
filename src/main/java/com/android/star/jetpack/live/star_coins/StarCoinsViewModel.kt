/*
 * Fetches the user's star coin balance from the server and publishes it to the shared holder
 * UserStarCoinsViewModel, whose LiveData any observer can watch. The request runs on the io
 * scheduler and its result is handled on the main thread.
 */
package com.android.star.jetpack.live.star_coins

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.star_coins.UserStarCoinsResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.ApiInterface
import com.android.star.utils.network.BaseSmartSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 用户星币
 */
class StarCoinsViewModel constructor(private val apiService: ApiInterface) : ViewModel() {

    private val accessToken = ObservableField<String>()

    fun loadStarCoins() {
        // The token is read from SPCache on every call, so the latest stored token is sent.
        val accessToken = SPCache.readValue("access_token", "")
        apiService.starCoin(accessToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseSmartSubscriber<NewBaseResponseModel<UserStarCoinsResponseModel>>() {
                override fun handleSuccess(t: NewBaseResponseModel<UserStarCoinsResponseModel>) {
                    // Only a non-null payload replaces the shared value, so observers keep the
                    // last balance when data is missing.
                    if (t.data != null) {
                        // Assigning value needs the main thread, which observeOn above provides.
                        UserStarCoinsViewModel.getStarCoinsData().value = t.data
                    }
                }

                override fun handleFailure(failMsg: String) {

                }
            })
    }
}
