package com.android.star.utils

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View

import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.FindUserPeriodCardListResponseModel
import com.android.star.model.mine.UserPeriodCardResponseModel
import com.android.star.utils.network.BaseSmartSubscriber
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * "分享到微信" (share on WeChat): sends the page where a friend receives this card to a WeChat chat, titled with
 * the card's price and name, then closes the dialog. The share result comes back as a
 * WxShareStatusModel event, on which the order screen reloads its list.
 */
internal class ShareStarCardWeChatListener(
        private val dialog: Dialog,
        private val card: FindUserPeriodCardListResponseModel.UserPeriodCardPurchaseMapListBean,
        private val activity: BaseActivity,
        private val subscriber: BaseSmartSubscriber<NewBaseResponseModel<UserPeriodCardResponseModel>>
) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        val webPage = WXWebpageObject().apply {
            webpageUrl = ConstantsH5Url.turnPeriodCardUrl + card.id
        }
        val msg = WXMediaMessage(webPage).apply {
            title = activity.getString(R.string.share_star_card_title,
                    UiUtils.formatPrice(activity, card.price ?: 0.0), card.name)
            description = activity.getString(R.string.star_app_slogan)
            val thumb = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(activity.resources, R.drawable.share_app_logo),
                    150, 150, true)
            thumbData = UiUtils.bitmapToBytes(thumb, true)
        }
        val req = SendMessageToWX.Req().apply {
            message = msg
            scene = SendMessageToWX.Req.WXSceneSession
        }
        WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID").sendReq(req)
        dialog.dismiss()
    }
}
