/*
 * Closes the dialog it was built with when tapped, then posts a RefreshOrderModel(true) on the
 * default EventBus, where any subscriber for that event type receives it.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.android.star.model.order.RefreshOrderModel
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import org.greenrobot.eventbus.EventBus

internal class ProductDayNumRefreshListener constructor(private val dialog: Dialog): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
        // The event is posted only after dismiss() has been called, so subscribers handle it with
        // the dialog already closing.
        EventBus.getDefault().post(RefreshOrderModel(true))
    }
}
