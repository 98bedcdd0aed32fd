package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.base.BaseActivity
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * "赠送给好友" (give to a friend): a card is given to a friend by phone number from the card bag, so this closes
 * the dialog and opens the card bag.
 */
internal class ShareStarCardFriendListener(
        private val dialog: Dialog,
        private val activity: BaseActivity
) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
        ARouter.getInstance().build("/mine/MineCardBagActivity").navigation(activity)
    }
}
