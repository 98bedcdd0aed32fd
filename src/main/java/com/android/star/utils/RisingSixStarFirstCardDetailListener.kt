/*
 * When tapped, opens the card bag detail screen through ARouter with the given response model
 * attached as a Parcelable under "mCardBagDetailResponseModel", then closes the dialog.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.model.mine.CardBagDetailResponseModel
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class RisingSixStarFirstCardDetailListener(
        private val model: CardBagDetailResponseModel?,
        private val dialog: Dialog
): View.OnClickListener{
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        ARouter.getInstance().build("/mine/MineCardBagDetailActivity")
                .withParcelable("mCardBagDetailResponseModel", model)
                .navigation()
        // Dismissal comes after navigation is requested. A null model is attached as it is.
        dialog.dismiss()
    }
}
