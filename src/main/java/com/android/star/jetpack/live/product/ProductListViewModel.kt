/*
 * Holds one app-wide LiveData of the default check state, seeded with a fresh DefaultCheckBean.
 */
package com.android.star.jetpack.live.product

import androidx.lifecycle.MutableLiveData

import com.android.star.model.product.DefaultCheckBean

object ProductListViewModel {
    val defaultCheck = MutableLiveData<DefaultCheckBean>().apply {
        value = DefaultCheckBean()
    }
}
