/*
 * A process-wide object holds one ProductRequestModel LiveData shared by every observer.
 */
package com.android.star.jetpack.live.custom

import androidx.lifecycle.MutableLiveData
import com.android.star.model.product.ProductRequestModel

object ProductRequestModelViewModel {
    val productRequestModel = MutableLiveData<ProductRequestModel>()
}
