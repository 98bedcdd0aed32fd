/*
 * Gives web-page screens a base: once the layout is set it finds the WebView and an optional
 * refresh layout, turns on JavaScript and DOM storage, and exposes AndroidToJs to the page as
 * "android". Links to this site's host stay in the view, and other links go out. Subclasses call
 * loadMutableData to put the stored access_token into a cookie for an address before loadUrl, and
 * they implement onRefresh. The @Subscribe handlers take the models that page requests produce on
 * the main thread, and each handler first checks that this screen is resumed. Back walks the page
 * history first, and onDestroy releases the WebView.
 */
package com.android.star.base

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Lifecycle

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.model.base.Activity11EnjoyModel
import com.android.star.model.base.Activity11ShareModel
import com.android.star.model.base.Activity11StarRenewModel
import com.android.star.model.base.H5BackModel
import com.android.star.model.base.JumpLoginViewModel
import com.android.star.model.base.RealPersonAuthenticationModel
import com.android.star.model.base.SwitchCallCustomerModel
import com.android.star.model.base.SwitchOpenOnLineChatModel
import com.android.star.model.base.SwitchShareModel
import com.android.star.model.base.WeChatShareModel
import com.android.star.utils.AndroidToJs
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * H5页面基类
 * <p>
 * 布局中需要一个id为webView的WebView，可选一个id为smartRefreshLayout的下拉刷新布局。
 * 页面通过JS接口[AndroidToJs]调用App，返回和登录由这里处理。
 */
abstract class BaseWebViewActivity : BaseActivity() {

    /**
     * Null when the layout has no view with id webView; every use goes through a safe call, so
     * page loading and back history then do nothing.
     */
    private var webView: WebView? = null
    /**
     * Optional; without it, no pull-to-refresh listener is set.
     */
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * Runs inside setContentView, so the WebView is ready before initView and loadData.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        // findViewById returns null for an id missing from the layout, which both nullable fields
        // allow.
        webView = findViewById(R.id.webView)
        refreshLayout = findViewById(R.id.smartRefreshLayout)
        webView?.let { initWebView(it) }
        // finishRefresh runs right after onRefresh returns, so the spinner closes at once even if
        // the subclass starts a slow reload.
        refreshLayout?.setOnRefreshListener {
            onRefresh(refreshLayout!!)
            refreshLayout?.finishRefresh()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView(webView: WebView) {
        // JavaScript must be on for the page to reach the bridge; DOM storage lets pages use
        // localStorage.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Pages reach the annotated methods of AndroidToJs through the global name android.
        webView.addJavascriptInterface(AndroidToJs(), "android")
        // Links of this site open inside this page; a link to another site opens in the browser,
        // so that only this site's pages reach the bridge.
        webView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load the link itself; returning true means the app
            // has handled it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val link = Uri.parse(url)
                // Example: on a page with host h, a link to h loads here and a link to any other
                // host goes out. A URI with no host, such as a mailto: link, stays here. Before
                // any page has loaded, view.url is empty and its host is null, so every link with
                // a host goes out.
                if (link.host == null || link.host == Uri.parse(view.url.orEmpty()).host) return false
                startActivity(Intent(Intent.ACTION_VIEW, link))
                return true
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // An empty or null title leaves the title text as it was.
                if (!title.isNullOrEmpty()) {
                    setTitleText(title)
                }
            }
        }
    }

    /**
     * 下拉刷新
     */
    abstract fun onRefresh(refreshLayout: RefreshLayout)

    /**
     * H5页面的点击都在网页内处理，没有原生的点击View。
     */
    override fun onViewClick(id: Int) {
    }

    /**
     * 同步页面需要的登录信息：把当前token写入该地址的Cookie，未登录时写入空值。
     */
    protected fun loadMutableData(url: String) {
        // CookieManager is one instance for the whole process, so the cookie is seen by every
        // WebView in the app.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // With no stored token, the cookie is written with an empty value, which replaces a token
        // cookie left from an earlier sign-in for that address.
        cookieManager.setCookie(url, "access_token=" + SPCache.readValue("access_token", ""))
        // flush writes the cookie store to persistent storage now instead of later.
        cookieManager.flush()
    }

    /**
     * 加载H5地址
     */
    protected fun loadUrl(url: String) {
        // Call loadMutableData for the same address first, or the first request goes out without
        // the cookie.
        webView?.loadUrl(url)
    }

    /**
     * The page's own history goes back first.
     */
    override fun onBackPressed() {
        // canGoBack is false on the first page, so back then falls through to the normal activity
        // handling.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * H5 asks to go back (JS H5Back). Only the page in front answers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onH5Back(h5BackModel: H5BackModel) {
        // EventBus delivers an event to each registered subscriber, so without this state check a
        // web screen paused behind another would also go back.
        if (h5BackModel.isBack && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onBackPressed()
        }
    }

    /**
     * H5 asks for sign-in (JS JumpLoginView). Only the page in front answers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJumpLogin(jumpLoginViewModel: JumpLoginViewModel) {
        // This is the same state check that inFront makes, written out in place.
        if (jumpLoginViewModel.isJumpLogin && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            ARouter.getInstance().build("/login/LoginActivity").navigation(this)
        }
    }

    /**
     * RESUMED holds from onResume until onPause, so only the visible, interactive screen passes.
     */
    private fun inFront() = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /**
     * H5 shares a link to a WeChat chat at once (JS weChatShare), with the app logo as thumbnail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatShare(model: WeChatShareModel) {
        if (model.isShare && inFront()) {
            // The shared link is the model's url; the title and description come from the page's
            // request.
            val msg = WXMediaMessage(WXWebpageObject().apply { webpageUrl = model.url }).apply {
                title = model.shareTitle
                description = model.shareContent
                // The logo is decoded from resources and scaled to 150 by 150 pixels with
                // filtering before it is turned into the thumbnail bytes.
                thumbData = UiUtils.bitmapToBytes(Bitmap.createScaledBitmap(
                        BitmapFactory.decodeResource(resources, R.drawable.share_app_logo), 150, 150, true), true)
            }
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").sendReq(SendMessageToWX.Req().apply {
                message = msg
                scene = SendMessageToWX.Req.WXSceneSession
            })
        }
    }

    /**
     * H5 opens the share dialog for a link (JS openShareDialog).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShare(model: SwitchShareModel) {
        if (model.isShare && inFront()) {
            // A null url becomes an empty string; the title and content pass through as given, and
            // the last argument is null.
            DialogUtils.showShareDialog(this, model.url.orEmpty(), model.shareTitle, model.shareContent, null)
        }
    }

    /**
     * The campaign page shares itself (JS goweChatShare).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivity11Share(model: Activity11ShareModel) {
        if (model.isJump && inFront()) {
            // Shares the page the WebView shows at this moment, under the page's own title; with
            // no WebView the link is empty.
            DialogUtils.showShareDialog(this, webView?.url ?: "", webView?.title, null, null)
        }
    }

    /**
     * Renew ("1", "2") or upgrade (JS jumpToBuy, goUpgradeStarCard): the offer leads to the cashier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivity11StarRenew(model: Activity11StarRenewModel) {
        // Unlike the other handlers, this one checks no flag: every event of this type shows the
        // dialog while the screen is in front, with the type passed through unchanged.
        if (inFront()) {
            DialogUtils.showH5StarRenewDialog(this, model.type)
        }
    }

    /**
     * Buy the unlimited card (JS goBuyUnlimitedCard).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivity11Enjoy(model: Activity11EnjoyModel) {
        if (model.isJump && inFront()) {
            ARouter.getInstance().build("/mine/ActEnjoyCardDetail").navigation(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenOnLineChat(model: SwitchOpenOnLineChatModel) {
        // Opens the customer service screen only while this screen is in front and the page asked
        // for it.
        if (model.isOpenOnlineChat && inFront()) {
            UiUtils.openCustomerService(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallCustomer(model: SwitchCallCustomerModel) {
        if (model.isCall && inFront()) {
            // A missing number becomes an empty string passed to callPhone.
            UiUtils.callPhone(this, model.phone.orEmpty())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRealPersonAuthentication(model: RealPersonAuthenticationModel) {
        if (model.isStart && inFront()) {
            // Opens the identity check screen by its route path.
            ARouter.getInstance().build("/mine/AuthenticationActivity").navigation(this)
        }
    }

    override fun onDestroy() {
        // The WebView must not be used after destroy; it is released before the base class
        // finishes its own teardown.
        webView?.destroy()
        super.onDestroy()
    }
}
