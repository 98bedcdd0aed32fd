/*
 * Sends the confirm tap of an order activation dialog to an order-creation screen through ARouter,
 * passing the shopping bag entry as a Parcelable, then closes the dialog.
 */
package com.android.star.utils

import android.app.Dialog
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.model.product.ShoppingBagResponseModel
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class OrderActivationConfirmClickListener(private val orderType: String, private val bean: ShoppingBagResponseModel.UserShoppingBagMapListBean, private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // Only an exact match with "畅享卡订单" leads to the enjoy-order route, which receives no
        // orderType extra. Any other value goes to the deposit purchase screen, with the type
        // passed along.
        if (TextUtils.equals(orderType, "畅享卡订单"))
            ARouter.getInstance()
                .build("/order/CreateEnjoyOrderActivity")
                .withParcelable("userShoppingBagMapListBean", bean)
                .navigation()
        else {
            ARouter.getInstance()
                .build("/order/CreateDepositPurchaseActivity")
                .withParcelable("userShoppingBagMapListBean", bean)
                .withString("orderType", orderType)
                .navigation()

        }
        dialog.dismiss()
    }
}
