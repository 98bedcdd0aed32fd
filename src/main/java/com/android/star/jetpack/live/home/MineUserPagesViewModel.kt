/*
 * A single process-wide LiveData holding user page data, shared by every observer.
 */
package com.android.star.jetpack.live.home

import androidx.lifecycle.MutableLiveData

import com.android.star.model.mine.MineUserPagesResponseModel

object MineUserPagesViewModel {
    val userPages = MutableLiveData<MineUserPagesResponseModel>()
}
