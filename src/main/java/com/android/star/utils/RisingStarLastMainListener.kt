/*
 * When tapped, routes to the main screen through ARouter, writes a SwitchMainViewPagerModel
 * carrying 1 into the shared switchMainViewPager holder, and then closes the dialog.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class  RisingStarLastMainListener constructor(private val dialog: Dialog): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        ARouter.getInstance().build("/main/MainActivity").navigation()
        // The holder is a shared static member, so anything observing switchMainViewPager receives
        // this model with 1 after the navigation request.
        SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(1)
        dialog.dismiss()
    }
}
