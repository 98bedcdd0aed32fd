/*
 * A process-wide object holds one ScreenIndexResponseModel LiveData, so every screen observes the
 * same value.
 */
package com.android.star.jetpack.live.custom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.star.model.product.ScreenIndexResponseModel

object ScreenIndexViewModel : ViewModel() {
    val screenIndex = MutableLiveData<ScreenIndexResponseModel>()
}
