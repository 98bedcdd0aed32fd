/*
 * Publishes the shopping bag response data, null included, into ShoppingBagViewModel. Setting
 * value directly needs the main thread, which the observeOn in PersonInfoIntentService provides.
 * Failures are ignored.
 */
package com.android.star.utils.broadcast

import com.android.star.jetpack.live.custom.ShoppingBagViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.product.ShoppingBagResponseModel
import com.android.star.utils.network.BaseSmartSubscriber

class ShoppingBagSubscriber :
        BaseSmartSubscriber<NewBaseResponseModel<ShoppingBagResponseModel>>() {
    override fun handleSuccess(t: NewBaseResponseModel<ShoppingBagResponseModel>) {
        ShoppingBagViewModel.shoppingBag.value = t.data
    }

    override fun handleFailure(failMsg: String) {
    }
}
