/*
 * Shows and edits the signed-in user's profile. An observer on the shared UserInfoViewModel
 * LiveData fills every row and caches the latest model in userInfo. Row clicks either open other
 * screens by route or start an action. An avatar picked from the album or taken with the camera
 * comes back through onActivityResult and is uploaded together with userInfo. WeChat binding runs
 * as a chain: the click sends an auth request, weiXinLogin receives the reply over EventBus,
 * obtains or checks the token kept in SPCache, then initLoadingDialog and bindWeChat fetch the
 * WeChat profile and post it to the backend.
 */
package com.android.star.activity.login

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.login.AccessTokenResponseModel
import com.android.star.model.login.WeiXinInspectTokenResponseModel
import com.android.star.model.login.WeiXinUserInfoResponseModel
import com.android.star.model.mine.BindWeChatResponseModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.broadcast.PersonInfoIntentService
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.StarHttpMethod
import com.android.star.wxapi.WXEntryActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout id is a constructor parameter with a default, so the activity can be created with no
 * arguments and still use activity_person_info.
 */
class PersonInfoActivity constructor(private val layoutId: Int = R.layout.activity_person_info) : BaseActivity() {

    /**
     * 弹出来的dialog
     */
    private var dialog: Dialog? = null

    /**
     * Holds the last model delivered by the observer in initView. It is null until the first
     * emission, and while it is null both avatar upload paths in onActivityResult do nothing.
     */
    private var userInfo: UserResponseModel? = null

    /**
     * Returns the constructor's layout id, which defaults to activity_person_info.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Registers this activity as the click listener for all six rows, so onViewClick receives
     * their ids. initDialog runs here because the liYt_head click calls dialog!!, which needs the
     * dialog to exist.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.liYt_head).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.liYt_nike).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.liYt_my_address).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.liYt_safe_password).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.liYt_WeChat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.liYt_Real_Name).setOnClickListener(this)
        initDialog()
        // The observer is bound to this activity's lifecycle. Each emission rewrites every profile
        // field, so the screen always shows the newest model.
        UserInfoViewModel.userInfo.observe(this, object : Observer<UserResponseModel> {
            override fun onChanged(empResponseModel: UserResponseModel?) {
                userInfo = empResponseModel
                // A null or empty headImage becomes "", and that empty string is passed to the
                // loader with a 36dp size.
                val headImage = if (!empResponseModel?.headImage.isNullOrEmpty())
                    empResponseModel?.headImage!! else ""
                ImageLoader.loadCircleImage(this@PersonInfoActivity,
                    headImage,
                    UiUtils.dp2px(this@PersonInfoActivity, 36f),
                    findViewById<ImageView>(
                        R.id.img_head
                    )
                )

                // A null or empty nickname shows "WELCOME". The elvis operator only covers the
                // null that the isNullOrEmpty check has already ruled out.
                findViewById<TextView>(R.id.tv_nike).text =
                    if (!empResponseModel?.nickName.isNullOrEmpty())
                        empResponseModel?.nickName ?: "WELCOME" else "WELCOME"
                findViewById<TextView>(R.id.tv_telephone).text =
                    if (!empResponseModel?.mobile.isNullOrEmpty())
                        empResponseModel?.mobile ?: "" else ""
                // The safe-password row shows the hint text only when a safe password exists, and
                // stays blank otherwise.
                findViewById<TextView>(R.id.tv_safe_password).text =
                    if (empResponseModel?.safePassword.isNullOrEmpty()) "" else
                        UiUtils.getString2(this@PersonInfoActivity, R.string.safe_password_hint)
                // This sets the row to the raw wxUnionId first. The hasBindWX block further down
                // may overwrite it, so the order of these two steps decides the final text.
                findViewById<TextView>(R.id.tv_binding_wechat).text =
                    if (!empResponseModel?.wxUnionId.isNullOrEmpty())
                        empResponseModel?.wxUnionId ?: "" else ""

                // Maps realNameAuthStatus to one of four strings. For example, "IN_AUTH" shows
                // to_be_auth, and any unknown value shows not_already_auth. The liYt_Real_Name
                // click later reads this displayed text back as its state, so the strings here and
                // there must stay in step.
                if (empResponseModel!!.realNameAuthStatus == "AUTH_SUCCESS") {
                    findViewById<TextView>(R.id.tv_authentication).text =
                        resources.getString(R.string.already_auth)
                } else if (empResponseModel!!.realNameAuthStatus == "IN_AUTH") {
                    findViewById<TextView>(R.id.tv_authentication).text =
                        resources.getString(R.string.to_be_auth)
                } else if (empResponseModel!!.realNameAuthStatus == "AUTH_FAIL") {
                    findViewById<TextView>(R.id.tv_authentication).text =
                        resources.getString(R.string.dai_anth)
                } else {
                    findViewById<TextView>(R.id.tv_authentication).text =
                        resources.getString(R.string.not_already_auth)
                }
                // A hasBindWX of "YES" shows the bound text and disables the row, so no second
                // bind can start. Any other non-empty value enables the row. A null or empty value
                // leaves the unionId text and the previous enabled state as they are.
                empResponseModel?.let { model ->
                    if (!model.hasBindWX.isNullOrEmpty()) {
                        if (model.hasBindWX == "YES") {
                            findViewById<TextView>(R.id.tv_binding_wechat).text =
                                resources.getString(R.string.Bindings_weixin)
                            findViewById<LinearLayout>(R.id.liYt_WeChat).isEnabled = false
                        } else {
                            findViewById<TextView>(R.id.tv_binding_wechat).text =
                                resources.getString(R.string.not_Bindings_weixin)
                            findViewById<LinearLayout>(R.id.liYt_WeChat).isEnabled = true
                        }
                    }
                }
            }
        })
    }

    /**
     * Handles the six profile rows and the three buttons of the avatar dialog, which initDialog
     * wires to this same listener.
     */
    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.liYt_head -> {
                dialog!!.show()
            }
            // Request code 1001 is the album branch in onActivityResult. The dialog closes right
            // after the picker is launched.
            R.id.btn_local_album -> {
                startActivityForResult(
                    Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    ), 1001
                )
                dialog!!.dismiss()
            }
            R.id.btn_camera -> {
                // RxPermissions emits whether CAMERA was granted. If it is denied, nothing happens
                // and the bottom dialog stays open.
                RxPermissions(this)
                    .request(Manifest.permission.CAMERA)
                    .subscribe(object : Consumer<Any> {
                        override fun accept(o: Any) {
                            handleCameraPermission(o as Boolean)
                        }

                        /**
                         * 处理相机权限
                         */
                        private fun handleCameraPermission(permission: Boolean) {
                            if (permission) {
                                // Request code 1002 is the camera branch. With no output URI
                                // supplied, the capture intent returns a small bitmap in the
                                // "data" extra, which onActivityResult reads.
                                val intent = Intent("android.media.action.IMAGE_CAPTURE")
                                startActivityForResult(intent, 1002)
                                dialog!!.dismiss()
                            }
                        }
                    })
            }
            R.id.btn_cancel -> {
                dialog!!.dismiss()
            }
            R.id.liYt_nike -> {
                ARouter.getInstance().build("/login/ChangeNikeNameActivity").navigation()
            }
            R.id.liYt_safe_password -> {
                ARouter.getInstance().build("/login/SetSafePassWordActivity").navigation()
            }
            // Shows the loading state and sends a WeChat auth request. The reply arrives
            // asynchronously through the EventBus subscriber weiXinLogin, not through a return
            // value.
            R.id.liYt_WeChat -> {
                showLoading()
                val app_id = "YOUR_WECHAT_APP_ID"
                val api: IWXAPI = WXAPIFactory.createWXAPI(this, app_id)
                val req = SendAuth.Req()  //微信登录
                // The snsapi_userinfo scope lets the later sns/userinfo call in initLoadingDialog
                // return the nickname and avatar URL. The state string comes back with the
                // response.
                req.scope = "snsapi_userinfo"
                req.state = "com.android.star"
                api!!.sendReq(req)
            }
            // Chooses the next step by comparing the text the observer put in tv_authentication,
            // checked in this order: authenticated opens the detail screen, pending shows the
            // submitted dialog, failed shows the error dialog. Anything else, including the
            // not-authenticated text or a blank row before the first emission, opens
            // AuthenticationActivity.
            R.id.liYt_Real_Name -> {
                val already_auth = resources.getString(R.string.already_auth)
                val already_auth2 =
                    findViewById<TextView>(R.id.tv_authentication)
                if (TextUtils.equals(already_auth, already_auth2.text)) {
                    ARouter.getInstance().build("/mine/UserAuthenticatedActivity").navigation()
                    return
                }
                val to_be_auth = resources.getString(R.string.to_be_auth)
                val to_be_auth2 =
                    findViewById<TextView>(R.id.tv_authentication)
                if (TextUtils.equals(to_be_auth, to_be_auth2.text)) {
                    DialogUtils.showSubmitSuccessDialog(this, "to_be_auth")
                    return
                }
                val dai_anth = resources.getString(R.string.dai_anth)
                val dai_anth2 =
                    findViewById<TextView>(R.id.tv_authentication)
                if (TextUtils.equals(dai_anth, dai_anth2.text)) {
                    DialogUtils.showCheckUserAuthDialog(this, "error", "person")

                    return
                }

                ARouter.getInstance().build("/mine/AuthenticationActivity").navigation()
            }
            R.id.liYt_my_address -> {
                ARouter.getInstance().build("/mine/MineAddressActivity").navigation()
            }
        }
    }

    /**
     * 初始化头像dialog
     */
    private fun initDialog() {
        // Inflates the avatar bottom sheet. All three buttons use the activity as their listener,
        // so their clicks reach onViewClick by id.
        val view = UiUtils.inflateLayout(this, R.layout.popupwindow_camera_need)
        val btn_local_album = view.findViewById<Button>(R.id.btn_local_album)
        val btn_camera = view.findViewById<Button>(R.id.btn_camera)
        val btn_cancel = view.findViewById<Button>(R.id.btn_cancel)
        btn_local_album.setOnClickListener(this)
        btn_camera.setOnClickListener(this)
        btn_cancel.setOnClickListener(this)
        dialog = DialogUtils.createBottomDialog(this, view, R.style.BottomDialog)
    }

    /**
     * Only a RESULT_OK result with a non-null Intent is handled. A cancelled pick or capture, or a
     * null Intent, returns without any change.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1001 -> {
                    val uri = data.data
                    // A one-column projection asks the media provider only for the file path
                    // column of the chosen image.
                    val proj = Array<String?>(1) { MediaStore.Images.Media.DATA }
                    if (uri != null) {
                        //好像是android多媒体数据库的封装接口，具体的看Android文档
                        val cursor: Cursor? =
                            contentResolver.query(uri, proj, null, null, null)
                        if (cursor != null) {
                            // The cursor is closed in finally whether or not the read succeeds.
                            // The path is null when there is no first row or the column is
                            // missing, and in that case nothing is uploaded.
                            val path: String? = try {
                                //将光标移至开头 ，这个很重要，不小心很容易引起越界
                                val column_index = cursor.getColumnIndex(proj[0])
                                //最后根据索引值获取图片路径
                                if (cursor.moveToFirst() && column_index >= 0) cursor.getString(column_index) else null
                            } finally {
                                cursor.close()
                            }
                            if (path == null) return
                            Log.e("获取的图片地址:", path)
                            // The upload needs the cached user model, so a pick made before the
                            // observer has fired is ignored.
                            userInfo?.let { model ->
                                ImageLoader.loadHeadImageViewAndUpLoad(
                                    this,
                                    path,
                                    UiUtils.dp2px(this, 36f),
                                    findViewById<ImageView>(
                                        R.id.img_head
                                    ),
                                    model
                                )
                            }
                        }
                    }
                }
                1002 -> {
                    // Reads the thumbnail bitmap from the capture result and passes it to the
                    // bitmap overload of the same load-and-upload call.
                    val file = data.getParcelableExtra<Bitmap>("data")
                    Log.e("获取的图片地址:", file.toString())
                    userInfo?.let { model ->
                        ImageLoader.loadHeadImageViewAndUpLoad(this,
                            file,
                            UiUtils.dp2px(this, 36f),
                            findViewById<ImageView>(
                                R.id.img_head
                            ),
                            model
                        )
                    }
                }
            }
        }
    }

    /**
     * Receives the WeChat auth response on the main thread. There are three paths: with no cached
     * token or openid, the auth code is exchanged; otherwise the cached token is checked; and if
     * that check fails, the token is refreshed. Every successful path ends in initLoadingDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun weiXinLogin(baseResp: BaseResp) {
        val resp = baseResp as SendAuth.Resp
        // A single params map is reused across requests and cleared before each one, so no key
        // leaks from one request into the next.
        val params = HashMap<String, Any>(16)
        if (TextUtils.isEmpty(SPCache.readValue("wx_access_token", "")) ||
            TextUtils.isEmpty(SPCache.readValue("openid", ""))
        ) {
            params.clear()
            params["appid"] = "YOUR_WECHAT_APP_ID"
            params["secret"] = "YOUR_WECHAT_APP_SECRET"
            params["code"] = resp.code!!
            params["grant_type"] = "authorization_code"

            // Exchanges the auth code for tokens. On errcode 0 it stores the access token, openid,
            // unionid and refresh token, then continues the chain. Otherwise it shows errmsg if
            // one is present.
            StarHttpMethod.getApiService()
                ?.getAccessToken(WXEntryActivity.openApiUrl("sns/oauth2/access_token"), params)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : BaseSmartSubscriber<AccessTokenResponseModel>() {
                    override fun handleSuccess(accessTokenResponseModel: AccessTokenResponseModel) {
                        if (accessTokenResponseModel.errcode == 0) {
                            SPCache.saveValue("wx_access_token", accessTokenResponseModel.access_token)
                            SPCache.saveValue("openid", accessTokenResponseModel.openid)
                            SPCache.saveValue("unionid", accessTokenResponseModel.unionid)
                            SPCache.saveValue("refresh_token", accessTokenResponseModel.refresh_token)
                            initLoadingDialog()
                        } else {
                            accessTokenResponseModel.errmsg?.let { showToast(it, 3) }
                        }
                    }

                    override fun handleFailure(failMsg: String) {
                        showToast(failMsg, 3)
                    }
                })
        } else {
            // Both cached values are present, so the token is checked with sns/auth instead of
            // asking the user to re-authorise.
            params.clear()
            params["access_token"] = SPCache.readValue("wx_access_token", "")
            params["openid"] = SPCache.readValue("openid", "")
            StarHttpMethod.getApiService()
                ?.inspectWeiXinToken(WXEntryActivity.openApiUrl("sns/auth"), params)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : BaseSmartSubscriber<WeiXinInspectTokenResponseModel>() {
                    override fun handleSuccess(model: WeiXinInspectTokenResponseModel) {
                        if (model.errcode == 0) {
                            initLoadingDialog()
                        } else { //需要刷新token
                            // The refresh request reuses the captured params map. Clearing it
                            // first removes access_token and openid, so only appid, grant_type and
                            // refresh_token are sent.
                            params.clear()
                            params["appid"] = "YOUR_WECHAT_APP_ID"
                            params["grant_type"] = "refresh_token"
                            params["refresh_token"] = SPCache.readValue("refresh_token", "")
                            StarHttpMethod.getApiService()
                                ?.getAccessTokenByQuery(
                                    WXEntryActivity.openApiUrl("sns/oauth2/refresh_token"),
                                    params
                                )
                                ?.subscribeOn(Schedulers.io())
                                ?.observeOn(AndroidSchedulers.mainThread())
                                ?.subscribe(object : BaseSmartSubscriber<AccessTokenResponseModel>() {
                                    // Stores the refreshed tokens under the same SPCache keys as
                                    // the code exchange, so later reads in initLoadingDialog pick
                                    // them up.
                                    protected override fun handleSuccess(accessTokenResponseModel: AccessTokenResponseModel) {
                                        if (accessTokenResponseModel.errcode == 0) {
                                            SPCache.saveValue(
                                                "wx_access_token",
                                                accessTokenResponseModel.access_token
                                            )
                                            SPCache.saveValue("openid", accessTokenResponseModel.openid)
                                            SPCache.saveValue("unionid", accessTokenResponseModel.unionid)
                                            SPCache.saveValue(
                                                "refresh_token",
                                                accessTokenResponseModel.refresh_token
                                            )
                                            initLoadingDialog()
                                        } else {
                                            accessTokenResponseModel.errmsg?.let { showToast(it, 3) }
                                        }
                                    }

                                    protected override fun handleFailure(failMsg: String) {
                                        showToast(failMsg, 3)
                                    }
                                })
                        }
                    }

                    protected override fun handleFailure(failMsg: String) {
                        showToast(failMsg, 3)
                    }
                })
        }
    }

    /**
     * Fetches the WeChat user profile with the cached token and openid, then hands it to
     * bindWeChat. A network failure shows failMsg and ends the chain.
     */
    fun initLoadingDialog() {
        val params = HashMap<String, Any>(16)
        params["access_token"] = SPCache.readValue("wx_access_token", "")
        params["openid"] = SPCache.readValue("openid", "")
        StarHttpMethod.getApiService()
            ?.getWeiXinUserInfo(WXEntryActivity.openApiUrl("sns/userinfo"), params)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : BaseSmartSubscriber<WeiXinUserInfoResponseModel>() {
                protected override fun handleSuccess(weiXinUserInfoResponseModel: WeiXinUserInfoResponseModel) {
                    bindWeChat(weiXinUserInfoResponseModel)
                }

                protected override fun handleFailure(failMsg: String) {
                    showToast(failMsg, 3)
                }
            })
    }

    /**
     * Posts the WeChat unionid, nickname and avatar URL to the backend. Appending "" turns each
     * field into a String for the String-valued map.
     */
    fun bindWeChat(weiXinUserInfoResponseModel: WeiXinUserInfoResponseModel) {
        val map: MutableMap<String, String> =
            HashMap(16)
        map["unionId"] = weiXinUserInfoResponseModel.unionid + ""
        map["nickName"] = weiXinUserInfoResponseModel.nickname + ""
        map["headImage"] = weiXinUserInfoResponseModel.headimgurl + ""
        // This authorises with the app's own "access_token" key in SPCache, which is separate from
        // the "wx_access_token" value used for the WeChat calls.
        StarHttpMethod.getApiService()
            ?.bindWeChatForMobileUser(SPCache.readValue("access_token", ""), map)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object :
                BaseSmartSubscriber<NewBaseResponseModel<BindWeChatResponseModel>>() {
                override fun handleSuccess(bindWeChatResponseModel: NewBaseResponseModel<BindWeChatResponseModel>) {
                    // Only a response with a non-null data part shows its message and starts
                    // PersonInfoIntentService. A null data part ends the chain silently.
                    if (bindWeChatResponseModel.data != null) {
                        showToast(bindWeChatResponseModel.data!!.msg, 1)
                        startService(
                            Intent(
                                this@PersonInfoActivity,
                                PersonInfoIntentService::class.java
                            )
                        )
                    }
                }

                // Every failure here shows one fixed message, and the failMsg text is not shown.
                override fun handleFailure(failMsg: String) {
                    showToast("微信授权失败", 3)
                }
            })
    }

    /**
     * Left empty because the screen's data comes from the observer registered in initView.
     */
    override fun loadData() {
    }
}
