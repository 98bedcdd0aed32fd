/*
 * Closes the dialog when tapped and opens the appointment return screen through ARouter. It passes
 * the purchase id, rent method and a formatted date as string extras.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class  ReserveOrderConfirmListener(
        private val dialog: Dialog,
        private  val purchaseId: String?,
        private  val rentMethod: String?,
        private val date: Long
): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
        // purchaseId and rentMethod may be null and are passed on unchanged. The date is turned
        // into text by DateUtils.formatTimestamp with the pattern yyyy-MM-dd and sent under the
        // key "timeType".
        ARouter.getInstance().build("/logistics/AppointmentReturnActivity")
                .withString("purchaseId",purchaseId)
                .withString("rentMethod",rentMethod)
                .withString("timeType", DateUtils.formatTimestamp(date,"yyyy-MM-dd"))
                .navigation()
    }
}
