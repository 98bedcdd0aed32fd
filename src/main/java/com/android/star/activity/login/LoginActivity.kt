package com.android.star.activity.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.main.MainActivity
import com.android.star.base.BaseActivity
import com.android.star.base.BaseApplication
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.login.AccessTokenResponseModel
import com.android.star.model.login.BindMobileForWeChatUserRequestModel
import com.android.star.model.login.BindMobileForWeChatUserResponseModel
import com.android.star.model.login.LoginResponseModel
import com.android.star.model.login.RegisterRequestModel
import com.android.star.model.login.StatusResponseBean
import com.android.star.model.login.TripartiteRegisterRequestModel
import com.android.star.model.login.TripartiteRegisterResponseModel
import com.android.star.utils.PhoneUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.broadcast.PersonInfoIntentService
import com.android.star.utils.fingerprint.FingerprintHelper
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.FingerPrintDialogFragment
import com.android.star.wxapi.WXEntryActivity
import com.growingio.android.sdk.collection.GrowingIO
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.disposables.Disposable
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.android.synthetic.main.activity_login_layout.*

import java.util.concurrent.TimeUnit
import javax.crypto.Cipher

/**
 * 手机号+短信验证码登录
 * <p>
 * user/register signs in a known number and registers a new one. Opened by LoginStatusUtils when
 * a signed-in action is asked for while signed out, by Logout, and from push messages (extra
 * "MessageCenterLogin"), which go on to MainActivity afterwards. WeChat sign-in: the code WeChat
 * answers with gives the WeChat account's union id; an account bound to it signs in, else the phone
 * and SMS code given next are bound to it (user/bindMobileForWechatUser).
 */
@Route(path = "/login/LoginActivity")
class LoginActivity(private val layoutId: Int = R.layout.activity_login_layout) : BaseActivity() {

    private var countdown: Disposable? = null

    /** The WeChat account signing in that has no phone bound yet, or null. */
    private var weChatUnionId: String? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
        et_phone.addTextChangedListener(phoneWatcher)
        tv_send_code.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        tv_wechat_login.setOnClickListener(this)
        // Fingerprint quick sign-in: the token kept behind the fingerprint at an earlier sign-in.
        if (fingerprintReady() && FingerprintHelper(this, Cipher.DECRYPT_MODE).cache.getString("encryption_data").isNotEmpty()) {
            showFingerprintDialog(Cipher.DECRYPT_MODE)
        }
    }

    private fun fingerprintReady(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            FingerprintManagerCompat.from(this).let { it.isHardwareDetected && it.hasEnrolledFingerprints() }

    /** Mode 1 keeps the new token behind the fingerprint, any other signs in with the kept one; the dialog then leaves this screen. */
    private fun showFingerprintDialog(mode: Int) {
        FingerPrintDialogFragment().apply { setFingerprintHelper(FingerprintHelper(this@LoginActivity, mode)) }
            .show(supportFragmentManager, "fingerprint")
    }

    override fun loadData() {}

    /**
     * Once 11 digits are typed the number is checked: a malformed one shows the format error, a
     * well-formed one is looked up, and the button then reads "log in" for a registered number.
     */
    private val phoneWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val mobile = s?.toString() ?: ""
            showError(tv_phone_error, null)
            if (mobile.length != 11) {
                btn_login.setText(R.string.loginOrRegister)
                return
            }
            if (PhoneUtils.isInvalidPhone(mobile)) {
                showError(tv_phone_error, UiUtils.getString2(this@LoginActivity, R.string.Wrong_format_of_phone_number))
                return
            }
            StarHttpMethod.getApiService()?.validateUserByMobile(mobile)
                ?.compose(RxUtils.smartApplySchedulers(this@LoginActivity))
                ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<StatusResponseBean>>() {
                    override fun handleSuccess(t: NewBaseResponseModel<StatusResponseBean>) {
                        btn_login.setText(if (t.data?.status == true) R.string.login else R.string.loginOrRegister)
                    }

                    override fun handleFailure(failMsg: String) {
                    }
                })
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun onViewClick(id: Int) {
        when (id) {
            R.id.tv_send_code -> sendCode()
            R.id.btn_login -> signIn()
            R.id.tv_wechat_login -> WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID).sendReq(SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = "com.android.star"
            })
        }
    }

    private fun sendCode() {
        val mobile = et_phone.text.toString()
        if (PhoneUtils.isInvalidPhone(mobile)) {
            showError(tv_phone_error, UiUtils.getString2(this, R.string.Wrong_format_of_phone_number))
            return
        }
        StarHttpMethod.getApiService()?.getVerificationCode(mobile, "LOGIN")
            ?.compose(RxUtils.smartRecyclerSchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<StatusResponseBean>>() {
                override fun handleSuccess(t: NewBaseResponseModel<StatusResponseBean>) {
                    startCountdown()
                }

                override fun handleFailure(failMsg: String) {
                    showError(tv_code_error, failMsg)
                }
            })
    }

    /**
     * 60 down to 0 on the send button, which takes no clicks until it is back to its own text.
     */
    private fun startCountdown() {
        countdown?.dispose()
        tv_send_code.isEnabled = false
        countdown = RxUtils.countdown(60, TimeUnit.SECONDS)
            .subscribe({ t ->
                if (t > 0) {
                    tv_send_code.text = "${t}s"
                } else {
                    resetSendButton()
                }
            }, { resetSendButton() }, { resetSendButton() })
    }

    private fun resetSendButton() {
        tv_send_code.setText(R.string.verification_code)
        tv_send_code.isEnabled = true
    }

    private fun signIn() {
        val mobile = et_phone.text.toString()
        val code = et_code.text.toString()
        if (PhoneUtils.isInvalidPhone(mobile)) {
            showError(tv_phone_error, UiUtils.getString2(this, R.string.Wrong_format_of_phone_number))
            return
        }
        if (code.isEmpty()) {
            showError(tv_code_error, et_code.hint?.toString())
            return
        }
        showError(tv_code_error, null)
        val unionId = weChatUnionId
        if (unionId != null) {
            StarHttpMethod.getApiService()?.bindMobileForWeChatUser(BindMobileForWeChatUserRequestModel(unionId, mobile, code))
                ?.compose(RxUtils.smartRecyclerSchedulers(this))
                ?.subscribe(object : BaseSmartSubscriber<BindMobileForWeChatUserResponseModel>() {
                    override fun handleSuccess(t: BindMobileForWeChatUserResponseModel) {
                        signedIn(t.token, t.userId)
                    }

                    override fun handleFailure(failMsg: String) {
                        showError(tv_code_error, failMsg)
                    }
                })
            return
        }
        StarHttpMethod.getApiService()?.registerUser(RegisterRequestModel(mobile, code))
            ?.compose(RxUtils.smartRecyclerSchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<LoginResponseModel>() {
                override fun handleSuccess(t: LoginResponseModel) {
                    signedIn(t.token, t.userId)
                }

                override fun handleFailure(failMsg: String) {
                    showError(tv_code_error, failMsg)
                }
            })
    }

    private fun signedIn(token: String?, userId: String?) {
        // Every request sends access_token verbatim, so it is kept with its scheme.
        SPCache.saveValue("access_token", "Bearer " + token)
        userId?.let {
            SPCache.saveValue("userId", it)
            GrowingIO.getInstance().setUserId(it)
        }
        updateDeviceToken()
        startService(Intent(this@LoginActivity, PersonInfoIntentService::class.java))
        if (fromPushMessage()) {
            ARouter.getInstance().build("/main/MainActivity").navigation(this@LoginActivity)
        }
        // Offered after each sign-in until its "don't show again" box is ticked.
        if (fingerprintReady() && !FingerprintHelper(this, Cipher.ENCRYPT_MODE).cache.getBoolean("isHideFingerPrintDialog")) {
            showFingerprintDialog(Cipher.ENCRYPT_MODE)
            return
        }
        finish()
    }

    /** WeChat's answer to the sign-in request (through WXEntryActivity): its code, then the account's union id. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun weiXinLogin(baseResp: BaseResp) {
        val code = (baseResp as? SendAuth.Resp)?.code ?: return
        val params = hashMapOf<String, Any>("appid" to WXEntryActivity.APP_ID, "secret" to "YOUR_WECHAT_APP_SECRET",
            "code" to code, "grant_type" to "authorization_code")
        StarHttpMethod.getApiService()?.getAccessToken(WXEntryActivity.openApiUrl("sns/oauth2/access_token"), params)
            ?.compose(RxUtils.smartRecyclerSchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<AccessTokenResponseModel>() {
                override fun handleSuccess(t: AccessTokenResponseModel) {
                    if (t.errcode == 0) signInWithWeChat(t.unionid) else showToast(t.errmsg ?: "", 3)
                }

                override fun handleFailure(failMsg: String) {
                    showToast(failMsg, 3)
                }
            })
    }

    private fun signInWithWeChat(unionId: String?) {
        StarHttpMethod.getApiService()?.registerForWeChatUser(TripartiteRegisterRequestModel(unionId))
            ?.compose(RxUtils.smartRecyclerSchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<TripartiteRegisterResponseModel>() {
                override fun handleSuccess(t: TripartiteRegisterResponseModel) {
                    if (!t.token.isNullOrEmpty()) {
                        signedIn(t.token, null)
                    } else {
                        // A new WeChat user: the phone signed in next is bound to it.
                        weChatUnionId = unionId
                        showError(tv_phone_error, t.message)
                    }
                }

                override fun handleFailure(failMsg: String) {
                    showToast(failMsg, 3)
                }
            })
    }

    /**
     * Ties the push device token to the account; the screen closes without waiting for it.
     */
    private fun updateDeviceToken() {
        StarHttpMethod.getApiService()?.updateDeviceTokenOnLogin(
            SPCache.readValue("access_token", ""),
            hashMapOf("deviceToken" to BaseApplication.configPreference.getString("device_Token"))
        )?.subscribeOn(Schedulers.io())
            ?.subscribe(object : DefaultObserver<Any>() {
                override fun onNext(t: Any) {
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    private fun fromPushMessage() = !intent.extras?.getString("MessageCenterLogin").isNullOrEmpty()

    /**
     * Opened from a push message the app may have no other screen: back then lands on MainActivity,
     * as the H5 pages opened from a push do.
     */
    override fun onBackPressed() {
        if (fromPushMessage() && !UiUtils.isActivityInStack(MainActivity::class.java)) {
            ARouter.getInstance().build("/main/MainActivity").navigation(this)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    private fun showError(view: android.widget.TextView, message: String?) {
        view.text = message
        view.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        countdown?.dispose()
        super.onDestroy()
    }
}
