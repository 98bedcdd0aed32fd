/*
 * Reports the tap to the VdsAgent click hook, then dismisses the coupon dialog given to the
 * constructor.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class CouponDialogCloseClickListener(private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
    }

}
