/*
 * Click listener that reports the click to VdsAgent, opens customer service through UiUtils for
 * the given activity, and then closes the dialog. It runs the same steps as
 * SuccessFailActivationCustomerServiceListener.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.android.star.base.BaseActivity
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class SuccessFailActivationCustomerServiceAltListener(
    private val activity: BaseActivity,
    private val dialog: Dialog
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        UiUtils.instance.openCustomerService(activity)
        dialog.dismiss()
    }
}
