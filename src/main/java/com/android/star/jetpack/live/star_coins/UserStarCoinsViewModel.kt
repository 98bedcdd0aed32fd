/*
 * Holds one process-wide MutableLiveData of star coin data, written by StarCoinsViewModel and
 * readable by any observer.
 */
package com.android.star.jetpack.live.star_coins

import androidx.lifecycle.MutableLiveData

import com.android.star.model.star_coins.UserStarCoinsResponseModel

object UserStarCoinsViewModel {

    private val starCoinsData: MutableLiveData<UserStarCoinsResponseModel> = MutableLiveData()

    fun getStarCoinsData(): MutableLiveData<UserStarCoinsResponseModel> {
        return starCoinsData
    }
}
