package com.android.star.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.android.star.jetpack.live.custom.PayExtraModelViewModel
import com.android.star.model.pay.PayExtraModel
import com.android.star.utils.SPCache
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat starts this screen with the answer to a payment (PayReq): its errCode (0 paid, -1 failed,
 * -2 cancelled) is the pay status that PayActivity and StarCoinsActivity watch, as the Alipay path
 * sets it.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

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
        WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val payExtraModel = PayExtraModel()
            payExtraModel.payStatus = resp.errCode
            payExtraModel.purchaseId = SPCache.readValue("purchaseId", "")
            PayExtraModelViewModel.payExtraModel.value = payExtraModel
        }
    }
}
