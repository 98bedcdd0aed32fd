package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.model.mine.CardBagDetailResponseModel
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * A tap on the star-month card opens its detail screen with the parcelled model, then closes the
 * popup.
 */
internal class StarMonthCardClickListener(
        private val model: CardBagDetailResponseModel?,
        private val dialog: Dialog
) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        ARouter.getInstance().build("/mine/MineCardBagDetailActivity")
                .withParcelable("mCardBagDetailResponseModel", model)
                .navigation()
        dialog.dismiss()
    }
}
