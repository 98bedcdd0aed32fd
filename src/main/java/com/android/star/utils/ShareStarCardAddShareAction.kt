package com.android.star.utils

import android.app.Dialog

import com.android.star.ConstantsH5Url
import com.android.star.base.BaseActivity
import com.android.star.model.home.ShareReceiveIDResponseModel
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * Gives the card [cardId] to a friend: the transfer is registered for the friend's phone number,
 * then the page where the friend receives it is shared to a WeChat chat. The share result comes
 * back as a WxShareStatusDetailModel event.
 */
internal class ShareStarCardAddShareAction(
        private val activity: BaseActivity,
        private val cardId: String,
        private val webPage: WXWebpageObject,
        private val req: SendMessageToWX.Req,
        private val api: IWXAPI,
        private val dialog: Dialog
) {

    fun showInvalidPhone() {
        SmartToastUtils.showToast(activity, "请输入正确的手机号码", 3)
    }

    fun share(phoneNumber: String) {
        val params = HashMap<String, String>(16)
        params["userPeriodCardId"] = cardId
        params["acceptUserMobile"] = phoneNumber
        StarHttpMethod.getApiService()?.transferPeriodCardV430(SPCache.readValue("access_token", ""), params)
                ?.compose(RxUtils.smartRecyclerSchedulers(activity))
                ?.subscribe(object : BaseSmartSubscriber<ShareReceiveIDResponseModel>() {
                    override fun handleSuccess(t: ShareReceiveIDResponseModel) {
                        // This model carries its own status, so a refused transfer arrives here too
                        // and only shows the server's message.
                        if (t.status != 200) {
                            SmartToastUtils.showToast(activity, t.message, 3)
                            return
                        }
                        // The friend opens the page of the waiting transfer and receives the card
                        // there.
                        webPage.webpageUrl = ConstantsH5Url.turnPeriodCardUrl + t.data.waitReceiveCardId
                        req.scene = SendMessageToWX.Req.WXSceneSession
                        api.sendReq(req)
                        dialog.dismiss()
                    }

                    override fun handleFailure(message: String) {
                        SmartToastUtils.showToast(activity, message, 3)
                    }
                })
    }
}
