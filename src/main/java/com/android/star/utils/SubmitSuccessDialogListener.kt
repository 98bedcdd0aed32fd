/*
 * Dismisses a submit-result dialog on click. For any status other than "to_be_auth", it also
 * navigates through ARouter to /main/MainActivity and sets the shared switchMainViewPager value to
 * SwitchMainViewPagerModel(3).
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class SubmitSuccessDialogListener constructor(
    private val status: String,
    private val dialog: Dialog
) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        // This is an exact string match: "to_be_auth" only closes the dialog, while any other
        // value, including an empty string, also returns to the main screen.
        if (status == "to_be_auth") {
            dialog.dismiss()
        } else {
            dialog.dismiss()
            //返回主页
            ARouter.getInstance().build("/main/MainActivity").navigation()
            SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(3)
        }
    }
}
