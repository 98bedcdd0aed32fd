/*
 * Handles a click on a share dialog by titling the WeChat message, showing the activity's loading
 * state, sending the prepared request to the timeline scene and dismissing the dialog. The
 * message, request and API come in through the constructor and are only changed and sent here.
 */
package com.android.star.utils

import android.app.Dialog
import android.text.TextUtils
import android.view.View

import com.android.star.R
import com.android.star.base.BaseActivity
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI

internal class ShareDialogStarShowDetailListener(
    private val message: WXMediaMessage,
    private val title: String?,
    private val activity: BaseActivity,
    private val req: SendMessageToWX.Req,
    private val api: IWXAPI,
    private val dialog: Dialog
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        // A null or empty title falls back to the share_title string resource.
        message.title = if (TextUtils.isEmpty(title)) {
            UiUtils.instance.getString2(activity, R.string.share_title)
        } else {
            title
        }
        activity.showLoading()
        req.scene = SendMessageToWX.Req.WXSceneTimeline
        api.sendReq(req)
        dialog.dismiss()
    }
}
