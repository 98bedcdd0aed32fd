package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * Confirms the chosen return time: closes the dialog, then hands the same view to the caller's
 * listener.
 */
internal class AppointmentReturnConfirmListener(private val dialog: Dialog, private val listener: View.OnClickListener) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
        listener.onClick(v)
    }
}
