/*
 * Each tap is reported to the VdsAgent click hook, and then the wrapped dialog is dismissed.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class OrderActivationCloseClickListener(private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
    }

}
