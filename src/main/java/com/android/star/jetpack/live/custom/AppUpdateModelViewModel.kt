/*
 * A process-wide object holds one AppUpdateModel LiveData shared by every observer.
 */
package com.android.star.jetpack.live.custom

import androidx.lifecycle.MutableLiveData
import com.android.star.model.home.AppUpdateModel

object AppUpdateModelViewModel {
    val appUpdateModel = MutableLiveData<AppUpdateModel>()
}
