/*
 * RxJava Observer base that turns server responses and stream errors into two callbacks,
 * handleSuccess and handleFailure, for subclasses. onNext checks the status field of each known
 * response wrapper type, and passes any other non-null item straight through as a success. onError
 * logs the throwable's message and clears local session state when that message names HTTP 401 or
 * 440. It then always reports the message as a failure. No Disposable is kept, so this observer
 * never cancels its own stream.
 */
package com.android.star.utils.network

import com.android.star.activity.login.Logout
import com.android.star.base.BaseApplication
import com.android.star.jetpack.live.custom.UserDiscountCouponViewModel
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.model.base.BaseResponseModel
import com.android.star.model.base.CreateDepositResponseModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.utils.LogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.fingerprint.LocalfingerPrintSharedPreference
import com.growingio.android.sdk.collection.GrowingIO
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseSmartSubscriber<T> : Observer<T> {
    override fun onNext(t: T) {
        // The plain wrapper carries its status as the string "200", while the other two wrappers
        // use an Int.
        when (t) {
            is BaseResponseModel -> {
                if (t.status == "200") {
                    handleSuccess(t)
                } else {
                    val message = t.message
                    // A non-success response with a null message calls neither handleSuccess nor
                    // handleFailure, so the subscriber hears nothing for it.
                    if (message != null) {
                        LogUtils.logMessage("" + message)
                        handleFailure(message)
                    }
                }
            }
            is NewBaseResponseModel<*> -> {
                if (t.status == 200) {
                    handleSuccess(t)
                } else {
                    val message = t.message
                    if (message != null) {
                        LogUtils.logMessage("" + message)
                        handleFailure(message)
                    }
                }
            }
            is CreateDepositResponseModel<*> -> {
                // For deposit creation, status 1007 is handled as a success together with 200; its
                // body still reaches handleSuccess.
                if (t.status == 200 || t.status == 1007) {
                    handleSuccess(t)
                } else {
                    val message = t.message
                    if (message != null) {
                        LogUtils.logMessage("" + message)
                        handleFailure(message)
                    }
                }
            }
            else -> {
                // Items of any other type are treated as successes without a status check; a null
                // item is dropped with no callback.
                if (t != null) {
                    handleSuccess(t)
                }
            }
        }
    }

    /**
     * 成功回调
     */
    protected abstract fun handleSuccess(t: T)

    /**
     * 错误回调
     */
    protected abstract fun handleFailure(message: String)

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Retrofit's HttpException message has the form "HTTP <code> <reason>", so the substring
     * checks below match on the HTTP status code.
     */
    override fun onError(e: Throwable) {
        val message = e.message
        if (message != null) {
            LogUtils.logMessage("" + e.message)
            // The backend answers HTTP 401 to a refused token and HTTP 440 to an expired one.
            if (message.contains("HTTP 401")) {
                LogUtils.logMessage("token refused: signing out")
                // The fingerprint preference is cleared before Logout.logout runs, so it is
                // already gone during the sign-out.
                LocalfingerPrintSharedPreference(BaseApplication.instance).clear2()
                Logout.logout()
            } else if (message.contains("HTTP 440")) {
                //清除GrowingIO用户
                GrowingIO.getInstance().clearUserId()
                //退出登录
                SPCache.clear()
                // The stored user info is first cleared and then replaced with a default
                // UserResponseModel, rather than being left empty.
                UserInfoViewModel.repository.clearUserInfo()
                UserInfoViewModel.repository.saveUserInfo(UserResponseModel())
                UserDiscountCouponViewModel.repository.clearUsableCoupons()
            }
            // The failure callback runs after any session cleanup, for every error that has a
            // message, including 401 and 440.
            handleFailure(message)
        } else {
            // An error without a message still reaches the subclass, as an empty string.
            handleFailure("")
        }
    }

    override fun onComplete() {

    }
}
