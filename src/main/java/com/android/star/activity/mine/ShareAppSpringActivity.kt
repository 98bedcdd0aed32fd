/*
 * Shares the same invitation page to a WeChat chat as ShareAppActivity, but finds its views
 * through Kotlin synthetic imports and uses the share_content_add description. initView makes the
 * activity the gifImageView click listener, and onViewClick branches on that id. The share carries
 * the stored user id and encoded nickname in the URL, a title that masks a phone-number nickname
 * and an optional 150×150 thumbnail, and goes out as a session-scene SendMessageToWX request.
 */
package com.android.star.activity.mine

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.utils.PhoneUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_share_app_spring_layout.*

class ShareAppSpringActivity(private val layoutRes: Int = R.layout.activity_share_app_spring_layout) :
    BaseActivity() {
    override fun getLayoutId() = layoutRes
    override fun loadData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        gifImageView.setOnClickListener(this)
    }


    override fun onViewClick(id: Int) {
        when (id) {
            R.id.gifImageView -> {
                val wxWebpageObject = WXWebpageObject()
                // user_id defaults to 0 and user_nickname to an empty string when SPCache has no
                // value; the nickname is percent-encoded so it stays one query parameter.
                wxWebpageObject.webpageUrl =
                    ConstantsH5Url.shareActivityUrl + "&shareuserid=" + SPCache.readValue("user_id",
                        0) + "&shareUserName=" + Uri.encode(SPCache.readValue("user_nickname", ""))
                val wxMediaMessage = WXMediaMessage(wxWebpageObject)

                val sharePeopleName = SPCache.readValue("user_nickname", "")
                // Hiding characters 3 to 6 needs at least seven characters, so 12345678901 gives
                // 123****8901; any other nickname appears unmasked inside the 【】 brackets.
                if (!PhoneUtils.isInvalidPhone(sharePeopleName)) {
                    // 手机号昵称隐藏中间四位
                    val nickNameHide =
                        sharePeopleName.replaceRange(3, 7, "****")
                    wxMediaMessage.title = "【${nickNameHide}】${getString(R.string.share_title)}"
                } else {
                    wxMediaMessage.title =
                        "【${SPCache.readValue("user_nickname", "")}】${getString(R.string.share_title)}"
                }

                wxMediaMessage.description = UiUtils.getString2(this, R.string.share_content_add)

                val thumbBmp: Bitmap? =
                    BitmapFactory.decodeResource(resources, R.drawable.share_app_logo)
                if (null != thumbBmp) {
                    val thumbScaleBmp = Bitmap.createScaledBitmap(thumbBmp, 150, 150, true)

                    val thumbData = UiUtils.bitmapToBytes(thumbScaleBmp, true)
                    wxMediaMessage.thumbData = thumbData
                }

                val req = SendMessageToWX.Req()
                req.message = wxMediaMessage
                val wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")

                showLoading()

                // WXSceneSession sends the share to a single chat rather than to moments or
                // favorites.
                req.scene = SendMessageToWX.Req.WXSceneSession
                wxApi.sendReq(req)
            }
        }
    }
}
