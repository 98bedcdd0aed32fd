/*
 * On click, posts a CoinsWithDrawModel built with true to the default EventBus so its subscribers
 * can react, then closes the dialog; the click is first reported to VdsAgent.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.android.star.model.pay.CoinsWithDrawModel
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

import org.greenrobot.eventbus.EventBus

internal class StarMoneyCoinsListener(
    private val dialog: Dialog
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        EventBus.getDefault().post(CoinsWithDrawModel(true))
        dialog.dismiss()
    }
}
