/*
 * A process-wide object holds one list of AddressResponseModel as LiveData, shared by every
 * observer.
 */
package com.android.star.jetpack.live.custom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.star.model.mine.AddressResponseModel

object UserAddressViewModel : ViewModel() {
    val addresses = MutableLiveData<List<AddressResponseModel>>()
}
