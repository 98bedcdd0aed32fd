/*
 * On the confirm tap, dismisses the coupon dialog first and then passes the adapter's selected
 * coupon to the listener. That coupon is null when nothing is chosen.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.android.star.activity.order.adapter.OrderChooseCouponDialogAdapter
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class CouponConfirmClickListener(private val dialog: Dialog, private val listener: DialogUtils.DialogSelectCouponListener, private val adapter: OrderChooseCouponDialogAdapter) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
        listener.onCouponSelected(adapter.getSelectedBean())
    }

}
