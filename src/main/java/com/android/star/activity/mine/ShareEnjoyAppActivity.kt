/*
 * Shows a details screen with a share image and button. Tapping the button first asks the server
 * for its current time and then shares an invitation page to a WeChat chat. The response runs
 * through RxUtils.smartRecyclerSchedulers bound to this activity, and only a status of 200 leads
 * to a share. The server time picks the description: inside a fixed inclusive window it uses
 * share_content_enjoy11, otherwise share_content. The type field is filled by the ARouter injector
 * class.
 */
package com.android.star.activity.mine

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.model.pay.NewSpringModel
import com.android.star.utils.PhoneUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_share_app_enjoy_layout.*
import kotlinx.android.synthetic.main.layout_custom_toolbar.*

class ShareEnjoyAppActivity(private val layoutRes: Int = R.layout.activity_share_app_enjoy_layout) :
    BaseActivity() {
    override fun getLayoutId() = layoutRes

    override fun loadData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Sets the toolbar title text and registers the activity as listener for the back and
        // share buttons; the share image and the button background are fixed drawables.
        tv_custom_title.text = "详情"
        img_btn_back.setOnClickListener(this)
        share_enjoy_btn.setOnClickListener(this)
        share_enjoy_iv.setImageResource(R.drawable.share_app_enjoy_hd)
        share_enjoy_btn.setBackgroundResource(R.drawable.add_frriends)
    }


    override fun onViewClick(id: Int) {
        when (id) {
            R.id.img_btn_back -> {
                finish()
            }
            R.id.share_enjoy_btn -> {
                // The !! throws NullPointerException if getApiService returns null; the access
                // token defaults to an empty string when none is stored.
                StarHttpMethod.getApiService()?.getSystemTime(SPCache.readValue("access_token", ""))!!
                    .compose(RxUtils.smartRecyclerSchedulers<NewSpringModel>(this))
                    .subscribe(object : BaseSmartSubscriber<NewSpringModel>() {
                        override fun handleSuccess(t: NewSpringModel) {
                            // Any other status, and any failure reaching handleFailure, ends here
                            // with nothing shown or shared.
                            if (t.status == 200) {
                                val wxWebpageObject = WXWebpageObject()
                                // user_id falls back to 0, and the nickname is percent-encoded
                                // before it joins the query.
                                wxWebpageObject.webpageUrl =
                                    ConstantsH5Url.shareActivityUrl + "&shareuserid=" + SPCache.readValue(
                                        "user_id",
                                        0
                                    ) + "&shareUserName=" + Uri.encode(SPCache.readValue("user_nickname", ""))
                                val wxMediaMessage = WXMediaMessage(wxWebpageObject)

                                val sharePeopleName = SPCache.readValue("user_nickname", "")
                                // A nickname that passes the phone check must have at least seven
                                // characters for replaceRange(3, 7); for 12345678901 the title
                                // starts with 【123****8901】.
                                if (!PhoneUtils.isInvalidPhone(sharePeopleName)) {
                                    // 手机号昵称隐藏中间四位
                                    val nickNameHide =
                                        sharePeopleName.replaceRange(3, 7, "****")
                                    wxMediaMessage.title =
                                        "【${nickNameHide}】${getString(R.string.share_title_enjoy)}"
                                } else {
                                    wxMediaMessage.title =
                                        "【${SPCache.readValue(
                                            "user_nickname",
                                            ""
                                        )}】${getString(R.string.share_title_enjoy)}"
                                }

                                //1582473600000 2020/2/24 0:0:0 //1582473600000
                                //1584288000000 2020/3/16 0:0:0 //1584288000000
                                if (t.data!! >= 1582473600000 && t.data!! <= 1584288000000) {
                                    // Reached when t.data, the server time, lies between the two
                                    // bounds above with both ends included; t.data!! throws if the
                                    // response carries no data.
                                    wxMediaMessage.description =
                                        UiUtils.getString2(
                                            this@ShareEnjoyAppActivity,
                                            R.string.share_content_enjoy11
                                        )
                                } else {
                                    // Any time outside the window, even one millisecond past the
                                    // upper bound, falls back to the general share text.
                                    wxMediaMessage.description =
                                        UiUtils.getString2(
                                            this@ShareEnjoyAppActivity,
                                            R.string.share_content
                                        )
                                }

                                val thumbBmp: Bitmap? =
                                    BitmapFactory.decodeResource(
                                        resources,
                                        R.drawable.share_app_logo
                                    )
                                // A null decode skips the thumbnail; otherwise the image is scaled
                                // to 150×150 with filtering and converted to bytes.
                                if (null != thumbBmp) {
                                    val thumbScaleBmp =
                                        Bitmap.createScaledBitmap(thumbBmp, 150, 150, true)

                                    val thumbData = UiUtils.bitmapToBytes(thumbScaleBmp, true)
                                    wxMediaMessage.thumbData = thumbData
                                }

                                val req = SendMessageToWX.Req()
                                req.message = wxMediaMessage
                                val wxApi =
                                    WXAPIFactory.createWXAPI(this@ShareEnjoyAppActivity, "YOUR_WX_APP_ID")

                                showLoading()

                                req.scene = SendMessageToWX.Req.WXSceneSession
                                // The request goes to a single chat (WXSceneSession) through an
                                // API object created on each tap.
                                wxApi.sendReq(req)
                            }
                        }

                        override fun handleFailure(failMsg: String) {

                        }

                    })
            }
        }
    }

    // 由 ShareEnjoyAppActivity$$ARouter$$Autowired 从 Intent 的 "type" 参数注入
    @JvmField
    var type: String? = null
}
