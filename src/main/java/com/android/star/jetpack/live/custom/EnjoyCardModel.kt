/*
 * A process-wide object holds one EnjoyCardResponseModel LiveData that all observers share.
 */
package com.android.star.jetpack.live.custom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.star.model.mine.EnjoyCardResponseModel

object EnjoyCardModel : ViewModel() {
    val enjoyCard = MutableLiveData<EnjoyCardResponseModel>()
}
