/*
 * Closes the dialog passed in whenever the bound view is clicked, after reporting the click to the
 * GrowingIO agent.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class CancelReserveDismissListener(private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        dialog.dismiss()
    }
}
