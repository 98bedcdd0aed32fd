/*
 * A process-wide object holds one ShoppingBagResponseModel LiveData, so every screen observes the
 * same bag.
 */
package com.android.star.jetpack.live.custom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.star.model.product.ShoppingBagResponseModel

object ShoppingBagViewModel : ViewModel() {
    val shoppingBag = MutableLiveData<ShoppingBagResponseModel>()
}
