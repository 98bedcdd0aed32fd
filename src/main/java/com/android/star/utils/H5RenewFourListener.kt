package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * The four-star option of the H5 renew/upgrade offer: opens the payment screen for the offer at the
 * amount shown, which creates the campaign order from that price, then closes the dialog.
 */
internal class H5RenewFourListener(private val price: Int, private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        ARouter.getInstance().build("/pay/PayActivity")
                .withString("type", "H5_ACTIVITY11")
                .withDouble("price", price.toDouble())
                .navigation()
        dialog.dismiss()
    }
}
