/*
 * A process-wide object holds one PayExtraModel LiveData that every observer shares.
 */
package com.android.star.jetpack.live.custom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.star.model.pay.PayExtraModel

object PayExtraModelViewModel : ViewModel() {
    val payExtraModel = MutableLiveData<PayExtraModel>()
}
