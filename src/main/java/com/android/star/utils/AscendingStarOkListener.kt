/*
 * On click, posts a list-refresh event, opens the shopping bag screen through ARouter and then
 * closes the dialog.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.model.mine.RefreshUserDiscountModel
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import org.greenrobot.eventbus.EventBus

class AscendingStarOkListener(private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        // 需要刷新列表
        EventBus.getDefault().post(RefreshUserDiscountModel(true, "1"))
        ARouter.getInstance().build("/product/ShoppingBagActivity").navigation()
        dialog.dismiss()
    }
}
