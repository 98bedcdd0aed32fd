package com.android.star.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.android.star.model.base.SwitchStarShowDetailModel
import com.android.star.model.base.WxShareStatusDetailModel
import com.android.star.model.base.WxShareStatusModel
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat starts this screen with its answer to a sign-in (SendAuth) or a share (SendMessageToWX):
 * the SDK reads the intent, and the answer goes out over EventBus to the screens that wait for it.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        WXAPIFactory.createWXAPI(this, APP_ID).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        val succeed = resp.errCode == BaseResp.ErrCode.ERR_OK
        when (resp) {
            // PersonInfoActivity and LoginActivity read the code of an accepted sign-in.
            is SendAuth.Resp -> if (succeed) EventBus.getDefault().post(resp)
            is SendMessageToWX.Resp -> {
                EventBus.getDefault().post(WxShareStatusModel(succeed))
                EventBus.getDefault().post(WxShareStatusDetailModel(succeed))
                EventBus.getDefault().post(SwitchStarShowDetailModel(succeed)) // StarShowDetailActivity counts the share
            }
        }
    }

    companion object {
        const val APP_ID = "YOUR_WECHAT_APP_ID"

        /** WeChat's open API; the system property star.wechatApiUrl points it elsewhere (e.g. the stand-in server). */
        fun openApiUrl(path: String): String = System.getProperty("star.wechatApiUrl", "https://api.weixin.qq.com/") + path
    }
}
