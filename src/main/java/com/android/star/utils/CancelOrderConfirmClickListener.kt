/*
 * Handles the confirm tap of a cancel-order prompt. It reports the click to VdsAgent, asks
 * DialogUtils for the next cancel dialog with the same purchase id and order type, then closes the
 * current dialog.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.android.star.base.BaseActivity
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class CancelOrderConfirmClickListener(private val activity: BaseActivity, private val purchaseId: Int?, private val orderType: String, private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        DialogUtils.showCancelOrderDialog(activity, "agincancelAppointment", purchaseId, orderType)//取消订单
        dialog.dismiss()
    }

}
