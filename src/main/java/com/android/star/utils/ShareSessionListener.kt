/*
 * Shares to a WeChat chat on tap. It sets the request's scene to WXSceneSession, sends it through
 * the IWXAPI, and then closes the dialog.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI

internal class ShareSessionListener(
        private val req: SendMessageToWX.Req,
        private  val api: IWXAPI,
        private val dialog: Dialog
): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // The scene is written into the request object held here, so it must be set before
        // sendReq. Any other holder of the same req sees this value.
        req.scene = SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
        dialog.dismiss()
    }
}
