/*
 * Sends the star show detail to a WeChat chat on tap. In order, it fills in the message title,
 * shows the activity's loading indicator, sets the request scene to WXSceneSession, sends the
 * request and closes the dialog.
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

internal class StarShowDetailShareListener(
        private val message: WXMediaMessage,
        private val shareTitle: String?,
        private val activity: BaseActivity,
        private val req: SendMessageToWX.Req,
        private val api: IWXAPI,
        private val dialog: Dialog
): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // A null or empty shareTitle falls back to the share_title string resource. For example,
        // "" gives the resource text, while "Hi" stays "Hi".
        message.title = if (TextUtils.isEmpty(shareTitle)) UiUtils.getString2(activity, R.string.share_title) else shareTitle
        activity.showLoading()
        // The scene is set on the request just before sendReq, so the send uses the chat scene.
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
        dialog.dismiss()
    }
}
