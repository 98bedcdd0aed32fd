/*
 * A process-wide object holds one OnSaveScreenModels LiveData shared by every observer.
 */
package com.android.star.jetpack.live.custom

import androidx.lifecycle.MutableLiveData
import com.android.star.model.product.OnSaveScreenModels

object ScreenModelsViewModel {

    val screenModels = MutableLiveData<OnSaveScreenModels>()
}
