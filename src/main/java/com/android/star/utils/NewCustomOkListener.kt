package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * Closes the information dialog; its only button acknowledges the text. The click is reported to VdsAgent before dismissing.
 */
internal class NewCustomOkListener(private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
    }
}
