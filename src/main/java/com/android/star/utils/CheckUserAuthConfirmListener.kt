/*
 * On confirm, closes the dialog, posts a ProductOrderPayStatusModel(true) event and then routes to
 * the authentication screen through ARouter.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.model.product.ProductOrderPayStatusModel
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import org.greenrobot.eventbus.EventBus

class CheckUserAuthConfirmListener(private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        dialog.dismiss()
        EventBus.getDefault().post(ProductOrderPayStatusModel(true))
        ARouter.getInstance().build("/mine/AuthenticationActivity").navigation()
    }
}
