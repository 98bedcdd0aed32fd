/*
 * On click, it reports to VdsAgent, triggers the activity's back handling and then dismisses the
 * dialog, so the dialog is closed only after back navigation has been requested.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.android.star.base.BaseActivity
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class SuccessFailActivationBackListener(
    private val activity: BaseActivity,
    private val dialog: Dialog
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        activity.onBackPressed()
        dialog.dismiss()
    }
}
