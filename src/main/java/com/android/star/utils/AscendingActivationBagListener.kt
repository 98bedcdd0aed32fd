package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * The "star bag" button shown after a successful activation: opens the card bag, then closes the
 * dialog.
 */
internal class AscendingActivationBagListener(private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        ARouter.getInstance().build("/mine/MineCardBagActivity").navigation()
        dialog.dismiss()
    }
}
