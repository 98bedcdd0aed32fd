/*
 * When tapped, opens the customer service screen through ARouter and then closes the dialog it was
 * built with.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class  RisingStarLastCustomerServiceListener constructor(private val dialog: Dialog): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        ARouter.getInstance().build("/mine/CustomerServiceActivity").navigation()
        // Dismissal follows the navigation request.
        dialog.dismiss()
    }
}
