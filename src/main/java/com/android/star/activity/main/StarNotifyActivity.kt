/*
 * Handles a tap on a push notification. onMessage reads the message type, link and commodity id
 * from the payload's extras, then fetches the host configuration over OkHttp inside an Rx
 * Observable and delivers the result on the main thread. On success the service addresses are
 * saved to the config preferences before routing. On any error a toast is shown and routing still
 * goes ahead. routeByMessageType chooses the destination screen from the stored fields, and most
 * routes close this activity once the target is reached.
 */
package com.android.star.activity.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.base.BaseApplication
import com.android.star.model.base.HostConfigBean
import com.android.star.utils.LogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.SmartToastUtils
import com.android.star.utils.network.StarOkHttpClient
import com.google.gson.Gson
import com.umeng.message.UmengNotifyClickActivity
import com.umeng.message.entity.UMessage
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class StarNotifyActivity : UmengNotifyClickActivity() {
    /**
     * The fields below are filled from the notification extras in onMessage and read later by
     * routeByMessageType. Each stays null when the extras map or its key is missing.
     */
    private var messageType: String? = null
    private var link: String? = null
    private var commodityId: String? = null

    /**
     * Only inflates the layout; the notification is handled in onMessage.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_star_notify_layout)
    }

    /**
     * JSONObject(body) throws JSONException when the body extra is missing or is not valid JSON.
     * The exception is declared here instead of being caught.
     */
    @Throws(JSONException::class)
    public override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val body = intent.getStringExtra("body")
        val msg = UMessage(JSONObject(body))
        val extra: Map<String, String>? = msg.extra
        extra?.run {
            messageType = this["type"]
            link = this["link"]
            commodityId = this["commodityId"]
        }

        // create() turns the callback-based enqueue into an Observable. observeOn(mainThread)
        // moves the subscriber callbacks onto the UI thread, so the toast and navigation run
        // there, even though the emitter is called from OkHttp's callback thread.
        Observable.create(ObservableOnSubscribe<HostConfigBean> { emitter ->
            val request = Request.Builder()
                    // The system property star.hostConfigUrl points the app at another backend (e.g. the stand-in server)
                    .url(System.getProperty("star.hostConfigUrl", "https://api-2.config-service.example/versionconfigservice/version_control/app-configs/prod/ANDROID/4.9.8"))
                    .build()
            StarOkHttpClient.client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // Any HTTP status other than 200 becomes an error.
                    if (response.code() == 200) {
                        val body: ResponseBody? = response.body()
                        // With a null body nothing is emitted, so neither subscriber callback runs
                        // and no screen is opened.
                        body?.run {
                            // The !! turns a null parse result into an exception, so it is handled
                            // by the same catch as a parse failure. The return leaves onResponse
                            // so nothing more is emitted after onError.
                            val bean = try {
                                Gson().fromJson<HostConfigBean>(this.string(), HostConfigBean::class.java)!!
                            } catch (e: Exception) {
                                emitter.onError(e)
                                return
                            }
                            val requestCode = bean.status
                            // The payload has its own status field, and it must be exactly 200 as
                            // well. A null or other value becomes an error carrying the payload's
                            // message.
                            if (requestCode == null || requestCode != 200) {
                                emitter.onError(Throwable(bean.message))
                            } else {
                                //请求成功，emitter.onNext(非集合数据类型);
                                emitter.onNext(bean)
                            }
                        }

                    } else {
                        emitter.onError(Throwable(""))
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    emitter.onError(e) //请求异常
                }
            })
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultObserver<HostConfigBean>() {
                    override fun onNext(t: HostConfigBean) {
                        applyHostConfig(t)
                    }

                    // Failure does not block navigation. The notification target opens from the
                    // extras alone, and the stored host settings stay as they were.
                    override fun onError(e: Throwable) {
                        LogUtils.logMessage("")
                        e.message?.let { SmartToastUtils.showToast(this@StarNotifyActivity, it, 3) }
                        routeByMessageType()
                    }

                    override fun onComplete() {}

                    // Saves each service address under its preference key, then routes. When data
                    // is null nothing is saved and no routing happens.
                    private fun applyHostConfig(t: HostConfigBean) {
                        t.data?.run {
                            BaseApplication.configPreference.putString("STAR_RESOURCE_URL_PREFIX", this.assets)
                            BaseApplication.configPreference.putString("STAR_HOST_URL", this.appservice)
                            BaseApplication.configPreference.putString("STAR_HOST_AUTH_URL", this.authenticationservice)
                            BaseApplication.configPreference.putString("STAR_HOST_ADMIN_URL", this.adminservice)
                            BaseApplication.configPreference.putString("STAR_H5_HOST_URL", this.h5)
                            BaseApplication.configPreference.putString("STAR_OSS_BUCKET", this.ossbucket)
                            // The update value is stored as an int under the key "0".
                            BaseApplication.configPreference.putInt("0", this.update)
                            routeByMessageType()
                        }
                    }
                })
    }

    /**
     * Does nothing when messageType is null or unrecognised. Routes that pass this activity and a
     * NavCallback finish it in onArrival, so the notification screen does not stay on the back
     * stack. "commodityList" and the login branch navigate without a callback, so this code leaves
     * the activity open for them. "notifyPushMessage" goes to login when the stored access_token
     * is empty; otherwise it opens the product detail for commodityId. "article" builds its URL by
     * appending link to ConstantsH5Url.articleUrl (link "42" gives articleUrl followed by "42")
     * and also passes link as both articleId and type.
     */
    private fun routeByMessageType() {
        messageType?.run {
            when (this) {
                "commodityList" -> ARouter.getInstance().build("/main/MainActivity").withString("fromWhere", "1").navigation()
                "special" -> ARouter.getInstance().build("/main/CommodityProjectActivity").withString("specialSubjectId", link).withString("MessageCenter", "login").navigation(this@StarNotifyActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        this@StarNotifyActivity.finish()
                    }
                })
                "notifyPushMessage" -> if (TextUtils.isEmpty(SPCache.readValue("access_token", "") as String?)) {
                    ARouter.getInstance().build("/login/LoginActivity").withString("MessageCenterLogin", "login").navigation()
                } else {
                    ARouter.getInstance().build("/product/NewProductDetailActivity").withString("MessageCenter", "login").withString("id", commodityId).navigation(this@StarNotifyActivity, object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {
                            this@StarNotifyActivity.finish()
                        }
                    })
                }
                "h5" -> ARouter.getInstance().build("/html/SmartHtmlToolbarActivity").withString("url", link).withString("MessageCenter", "login").navigation(this@StarNotifyActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        this@StarNotifyActivity.finish()
                    }
                })
                "article" -> ARouter.getInstance().build("/html/SmartHtmlTransparentToolbarActivity").withString("url", ConstantsH5Url.articleUrl + link).withString("articleId", link).withString("type", link).withString("MessageCenter", "login").navigation(this@StarNotifyActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        this@StarNotifyActivity.finish()
                    }
                })
                "purchaseCard" -> ARouter.getInstance().build("/order/TransactionAnnualCardActivity").withString("MessageCenter", "login").navigation(this@StarNotifyActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        this@StarNotifyActivity.finish()
                    }
                })
                else -> {
                }
            }
        }
    }
}
