/*
 * Click listener whose only job, besides reporting the click to VdsAgent, is to dismiss the dialog
 * passed to its constructor.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class StarMoneyDismissListener(
    private val dialog: Dialog
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        dialog.dismiss()
    }
}
