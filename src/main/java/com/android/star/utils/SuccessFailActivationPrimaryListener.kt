/*
 * On click, it sets the shared switchMainViewPager value to SwitchMainViewPagerModel(1), navigates
 * through ARouter to /main/MainActivity and then dismisses the dialog.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class SuccessFailActivationPrimaryListener constructor(
    private val dialog: Dialog
) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        //切换Viewpager
        SwitchMainViewPagerViewModel.switchMainViewPager
            .value = SwitchMainViewPagerModel(1)
        //跳转主页
        ARouter.getInstance().build("/main/MainActivity").navigation()
        // The dialog is closed last, after the page switch and navigation are requested. Unlike
        // SubmitSuccessDialogListener, this sets the page value before navigating and uses 1
        // instead of 3.
        dialog.dismiss()
    }
}
