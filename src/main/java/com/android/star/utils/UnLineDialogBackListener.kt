/*
 * Works like SuccessFailActivationBackListener but takes a StarBaseActivity: on click it reports
 * to VdsAgent, calls the activity's onBackPressed, then dismisses the dialog.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.android.star.base.StarBaseActivity
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class UnLineDialogBackListener(
    private val activity: StarBaseActivity<*>,
    private val dialog: Dialog
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        activity.onBackPressed()
        dialog.dismiss()
    }
}
