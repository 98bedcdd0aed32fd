/*
 * Holds the process-wide setup and state. onCreate publishes the instance, starts tracking
 * activity lifecycles and then runs initComponents, which initialises the logging, routing,
 * messaging, push, refresh-layout, network-monitoring, storage-upload, analytics and
 * crash-handling components in sequence. The lifecycle callbacks keep activityStack and a
 * started-activity count up to date. exitApp uses that stack to finish every activity before it
 * kills the process. The companion exposes the instance, configPreference and the OSS client. oss
 * is filled in on a background thread, so it is not available as soon as onCreate returns.
 */
package com.android.star.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.security.rp.RPSDK
import com.android.star.R
import com.android.star.utils.LocalConfigSharedPreference
import com.android.star.utils.LogUtils
import com.android.star.utils.NotificationJumpUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.broadcast.ConnectionStateMonitor
import com.android.star.utils.broadcast.ExitBroadcast
import com.android.star.utils.crash.StarCrashHandler
import com.android.star.utils.image.GlideImageLoader
import com.growingio.android.sdk.collection.Configuration
import com.growingio.android.sdk.collection.GrowingIO
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.xiaomi.MiPushRegistar
import org.greenrobot.eventbus.EventBus

class BaseApplication : Application(), Application.ActivityLifecycleCallbacks {


    public override fun onCreate() {
        super.onCreate()
        // Assigned before any initialisation so code run from the steps below can already reach
        // BaseApplication.instance.
        instance = this
        registerActivityLifecycleCallbacks(this)
        initComponents()
    }

    private fun initComponents() {
        LogUtils.init()
        // Assigned before initUmengPush because that step's registration callback writes the
        // device token into it.
        configPreference = LocalConfigSharedPreference(this)
        initARouter()
        initWeChat()
        Unicorn.init(this, "", createUnicornOptions(), GlideImageLoader(this))
        SPCache.init(this)
        initUMConfigure()
        initUmengPush()
        initSmartRefreshLayout()
        ConnectionStateMonitor().registerNetworkCallback2(this)
        RPSDK.initialize(this)
        initOss()
        initGrowingIO()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        registerExitReceiver()
        StarCrashHandler.getInstance().init(this)
    }

    private fun initSmartRefreshLayout() {
        // These defaults apply to every SmartRefreshLayout created afterwards: auto load-more is
        // off, and each layout gets its own header and footer from the creators below.
        SmartRefreshLayout.setDefaultRefreshInitializer { _, layout ->
            layout.setEnableAutoLoadMore(false)
        }
        //设置刷新头创建
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { _, layout ->
            layout.setPrimaryColorsId(android.R.color.white, R.color.star_black_text_color)
            // The header is built with the application as its context, and the header creator also
            // sets the layout's primary colours.
            ClassicsHeader(this)
        }
        //设置刷新尾创建
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            layout.setFooterHeight(40f)
            layout.setFooterMaxDragRate(2f)
            //指定为经典Footer
            val footer = ClassicsFooter(context).setTextSizeTitle(20f)
            footer.setBackgroundResource(android.R.color.white)
            footer.setAccentColorId(R.color.star_black_text_color)
            return@setDefaultRefreshFooterCreator footer
        }

    }

    private fun initGrowingIO() {
        GrowingIO.startWithConfiguration(this, Configuration()
                .trackAllFragments()
                .setHashTagEnable(true)
        )
    }

    private fun initOss() {
        // 15 * 1000 gives 15000 ms for both the connection and socket timeouts. At most 5 requests
        // run at once, and each failed request is retried up to 2 times.
        val credentialProvider = OSSPlainTextAKSKCredentialProvider("", "")
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        OSSLog.disableLog()
        // The client is constructed on an io thread. Until that task has run, reading the lateinit
        // oss throws UninitializedPropertyAccessException.
        Observable.create(ObservableOnSubscribe<Any> { emitter ->
            // The system property star.ossEndpoint points the client at another endpoint (e.g. the stand-in server)
            oss = OSSClient(this, System.getProperty("star.ossEndpoint", "https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf)
        }).subscribeOn(Schedulers.io()).subscribe()
    }

    private fun initUMConfigure() {
        // The secret comes from a string resource. SDK logging is switched off and encryption is
        // switched on.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, UiUtils.getString2(this, R.string.um_eng_message_secret))
        UMConfigure.setLogEnabled(false)
        UMConfigure.setEncryptEnabled(true)
    }

    private fun initUmengPush() {
        val mPushAgent = PushAgent.getInstance(this)
        // A successful registration stores the device token under "device_Token" in
        // configPreference. A failed registration is ignored.
        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                LogUtils.logError("deviceToken:", deviceToken)
                configPreference.putString("device_Token", deviceToken)
            }

            override fun onFailure(s: String, s1: String) {

            }
        })
        mPushAgent.notificationClickHandler = object : UmengNotificationClickHandler() {
            override fun dealWithCustomAction(context: Context?, msg: UMessage) {
                // Extras are logged only when present and non-empty, but NotificationJumpUtils
                // receives them either way, even when they are null.
                if (msg.extra != null && !msg.extra.isEmpty()) {
                    LogUtils.logError("UMessage:", msg.extra.toString())
                }
                NotificationJumpUtils.handleNotification(msg.extra)
            }
        }
        // The Xiaomi credentials are read from string resources, and the Huawei channel is
        // registered as well.
        MiPushRegistar.register(this, UiUtils.getString2(this, R.string.x_mi_id), UiUtils.getString2(this, R.string.x_mi_message_secret))
        HuaWeiRegister.register(this)
    }

    /**
     * Both the status-bar notification config and the power-saving config keep their default
     * values.
     */
    private fun createUnicornOptions(): YSFOptions {
        val options = YSFOptions()
        options.statusBarNotificationConfig = com.qiyukf.unicorn.api.StatusBarNotificationConfig()
        options.savePowerConfig = com.qiyukf.unicorn.api.SavePowerConfig()
        return options
    }

    private fun initWeChat() {
        val api = WXAPIFactory.createWXAPI(this, "")
        //将应用的appID注册到微信api
        api.registerApp("")
    }

    private fun initARouter() {
        ARouter.init(this)
    }

    override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
        if (activity != null) {
            LogUtils.logMessage("" + activity.localClassName)
            // A created activity is appended to activityStack and stays there until
            // onActivityDestroyed removes it; null activities are ignored.
            activityStack.add(activity)
        }
    }


    /**
     * Incremented on start and decremented on stop. Example: A starts (1), B starts (2), A stops
     * (1) and the toggle gets false; then B stops (0) and the toggle gets true.
     */
    private var activityCount = 0

    override fun onActivityStarted(activity: Activity) {
        activityCount++
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        activityCount--
        Unicorn.toggleNotification(activityCount == 0)
    }

    override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {
        if (activity != null) {
            LogUtils.logMessage("" + activity.localClassName)
            // The destroyed activity is removed from activityStack, so the stack holds only
            // activities that have not yet been destroyed.
            activityStack.remove(activity)
            activity.finish()
        }
    }

    private fun registerExitReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent within this process, so this action
        // reaches ExitBroadcast only from the app's own code.
        val filter = IntentFilter("com.android.star.exit")
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(ExitBroadcast(), filter)
    }

    fun exitApp() {
        // finish only requests closing and removal happens later in onActivityDestroyed, so this
        // loop does not change activityStack while iterating it.
        for (activity in activityStack) {
            activity.finish()
        }
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(ExitBroadcast())
        // The process ends here, after every tracked activity has been asked to finish.
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(1)
        System.gc()
    }


    companion object {

        /**
         * Set at the start of onCreate, and read through the companion from code that has no
         * Context.
         */
        lateinit var instance: BaseApplication

        /**
         * Filled and emptied by the lifecycle callbacks in creation order, and read by exitApp.
         */
        val activityStack = LinkedList<Activity>()

        /**
         * Assigned only inside this class, in initComponents.
         */
        lateinit var configPreference: LocalConfigSharedPreference
            private set

        /**
         * Assigned only by the background task in initOss.
         */
        lateinit var oss: OSS
            private set
    }

}
