/*
 * Closes the dialog it was built with when a view is tapped, after reporting the click to the
 * GrowingIO agent.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class ShareDismissListener constructor(private val dialog: Dialog): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
    }
}
