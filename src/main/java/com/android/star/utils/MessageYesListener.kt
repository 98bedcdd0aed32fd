package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.android.star.model.mine.PushDeleteResponseModel
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

import org.greenrobot.eventbus.EventBus

/**
 * Confirms the bulk action on the selected messages. The message screen carries it out when it
 * receives the type back: readMore marks them read, any other type deletes them.
 */
internal class MessageYesListener(
        private val messageType: String,
        private val dialog: Dialog
) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        dialog.dismiss()
        EventBus.getDefault().post(PushDeleteResponseModel(messageType))
    }
}
