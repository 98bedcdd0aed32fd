package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * Closes the renew/upgrade offer dialog without choosing a card. The click is reported to VdsAgent before dismissing.
 */
internal class H5RenewCloseListener(private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
    }
}
