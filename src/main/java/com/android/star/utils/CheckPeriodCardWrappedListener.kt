/*
 * Wraps another click listener, so that a click first runs that listener with the same view and
 * then closes the dialog, whatever the wrapped listener did.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class CheckPeriodCardWrappedListener(
    private val listener: View.OnClickListener,
    private val dialog: Dialog
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        listener.onClick(view)
        dialog.dismiss()
    }
}
