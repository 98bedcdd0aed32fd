/*
 * Shares an invitation web page to a WeChat chat when gifImageView is tapped. initView wires the
 * toolbar and hands the activity to the data binding. onViewClick builds the share in steps: a
 * page URL carrying the stored user id and encoded nickname, a title that masks the nickname if it
 * passes the phone check, a description string and an optional 150×150 thumbnail. These are packed
 * into a SendMessageToWX request that is sent after showLoading.
 */
package com.android.star.activity.mine

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.base.StarBaseActivity
import com.android.star.databinding.ActivityShareAppLayoutBinding
import com.android.star.utils.PhoneUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class ShareAppActivity(private val layoutRes: Int = R.layout.activity_share_app_layout) :
    StarBaseActivity<ActivityShareAppLayoutBinding>() {
    override fun getLayoutId() = layoutRes

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.toolbarCustomLayout?.let {
            initToolbarView(it)
        }
        // Hands this activity to the binding's activity variable. Nothing is set while
        // binding is null.
        binding?.activity = this@ShareAppActivity
    }


    override fun onViewClick(id: Int) {
        when (id) {
            R.id.gifImageView -> {
                val wxWebpageObject = WXWebpageObject()
                // Query values come from SPCache: user_id falls back to 0 and user_nickname to an
                // empty string. Uri.encode percent-encodes the nickname so spaces or non-ASCII
                // characters stay inside one query parameter.
                wxWebpageObject.webpageUrl =
                    ConstantsH5Url.shareActivityUrl + "&shareuserid=" + SPCache.readValue("user_id",
                        0) + "&shareUserName=" + Uri.encode(SPCache.readValue("user_nickname", ""))
                val wxMediaMessage = WXMediaMessage(wxWebpageObject)

                val sharePeopleName = SPCache.readValue("user_nickname", "")
                // replaceRange(3, 7) throws on strings shorter than seven characters, so this
                // branch relies on the phone check passing only long enough values; for example
                // 12345678901 becomes 123****8901.
                if (!PhoneUtils.isInvalidPhone(sharePeopleName)) {
                    // 手机号昵称隐藏中间四位
                    val nickNameHide =
                        sharePeopleName.replaceRange(3, 7, "****")
                    wxMediaMessage.title = "【${nickNameHide}】${getString(R.string.share_title)}"
                } else {
                    wxMediaMessage.title =
                        "【${SPCache.readValue("user_nickname", "")}】${getString(R.string.share_title)}"
                }

                wxMediaMessage.description = UiUtils.getString2(this, R.string.share_content)

                val thumbBmp: Bitmap? =
                    BitmapFactory.decodeResource(resources, R.drawable.share_app_logo)
                // decodeResource may return null, in which case the message is sent without
                // thumbData.
                if (null != thumbBmp) {
                    val thumbScaleBmp = Bitmap.createScaledBitmap(thumbBmp, 150, 150, true)

                    val thumbData = UiUtils.bitmapToBytes(thumbScaleBmp, true)
                    wxMediaMessage.thumbData = thumbData
                }

                val req = SendMessageToWX.Req()
                req.message = wxMediaMessage
                val wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")

                showLoading()

                req.scene = SendMessageToWX.Req.WXSceneSession
                wxApi.sendReq(req)
            }
        }
    }
}
