/*
 * A process-wide object holds one ApkDownload LiveData that every observer shares.
 */
package com.android.star.jetpack.live.custom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.star.model.home.ApkDownload

object ApkDownloadViewModel : ViewModel() {
    val apkDownload = MutableLiveData<ApkDownload>()


}
