package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * "Pick up goods" after a renewal: returns to MainActivity on the product page, then closes the
 * dialog.
 */
internal class PaySuccessPickUpListener(private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        ARouter.getInstance().build("/main/MainActivity").navigation()
        SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(1)
        dialog.dismiss()
    }
}
