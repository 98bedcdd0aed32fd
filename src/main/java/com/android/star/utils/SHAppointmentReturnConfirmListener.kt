/*
 * Wraps another click listener. On tap it closes the dialog first, then forwards the same view to
 * the wrapped listener.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class  SHAppointmentReturnConfirmListener constructor(private val dialog: Dialog,private val listener: View.OnClickListener):View.OnClickListener{
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
        // The view passed on may be null, as onClick accepts View?.
        listener.onClick(v)
    }


}
