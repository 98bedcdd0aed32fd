/*
 * Exposes @JavascriptInterface methods that H5 pages in a WebView call to drive the native app.
 * Each method does one of three things: it opens a screen by ARouter path, sometimes with a string
 * extra; it posts a page index to SwitchMainViewPagerViewModel so the main activity shows that
 * tab; or it posts a model to the default EventBus for whichever subscriber handles that type.
 * Several actions are wrapped in LoginStatusUtils.requireLogin and run only from its onLoggedIn
 * callback. checkLoginStatus is the only method that returns data to the page.
 */
package com.android.star.utils

import android.webkit.JavascriptInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.activity.login.Logout
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.Activity11EnjoyModel
import com.android.star.model.base.Activity11ShareModel
import com.android.star.model.base.Activity11StarRenewModel
import com.android.star.model.base.H5BackModel
import com.android.star.model.base.JumpLoginViewModel
import com.android.star.model.base.RealPersonAuthenticationModel
import com.android.star.model.base.SwitchCallCustomerModel
import com.android.star.model.base.SwitchLikeViewRefreshModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.base.SwitchOpenOnLineChatModel
import com.android.star.model.base.SwitchShareModel
import com.android.star.model.base.WeChatShareModel
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * 供H5页面调用的JS接口
 */
class AndroidToJs {
    private val className: String = javaClass.simpleName

    /**
     * 跳转产品列表页面
     */
    @JavascriptInterface
    fun openProductList(productList: String?) {
        // MainActivity is started first and the page index is posted after it, because the route
        // itself carries no extra saying which tab to show.
        ARouter.getInstance().build("/main/MainActivity").navigation()
        // postValue fits here because JavaScript bridge calls arrive on a WebView background
        // thread, not the main thread; index 1 selects the second page of the main pager.
        SwitchMainViewPagerViewModel.switchMainViewPager.postValue(SwitchMainViewPagerModel(1))
    }

    /**
     * 跳转常见问题
     */
    @JavascriptInterface
    fun openFrequentlyQuestion() {
        ARouter.getInstance().build("/mine/CommonProblemActivity").navigation()
    }

    /**
     * 跳转产品详情
     */
    @JavascriptInterface
    fun openProductDetail(productId: String) {
        ARouter.getInstance().build("/product/NewProductDetailActivity").withString("id", productId).navigation()
    }

    /**
     * Shows page index 3 of the main pager, the same two-step sequence as jumpToPersonagePage.
     */
    @JavascriptInterface
    fun openMineFragment() {
        ARouter.getInstance().build("/main/MainActivity").navigation()
        SwitchMainViewPagerViewModel.switchMainViewPager.postValue(SwitchMainViewPagerModel(3))
    }

    /**
     * 检查登录状态
     */
    @JavascriptInterface
    fun checkLoginStatus(): String {
        // The reply is a JSON string because a JavascriptInterface method can hand only primitives
        // and strings back to JavaScript.
        val jsonObject = JSONObject()
        try {
            // The token is read from SPCache under access_token, falling back to the given default
            // when nothing is stored; type is always the literal android.
            jsonObject.put("token", SPCache.Companion.readValue("access_token", ""))
            jsonObject.put("type", "android")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    /**
     * 打开在线聊天窗口
     */
    @JavascriptInterface
    fun openOnLineChat() {
        // The bridge only posts the event; the work is done by a subscriber registered for
        // SwitchOpenOnLineChatModel.
        EventBus.getDefault().post(SwitchOpenOnLineChatModel(true))
    }

    /**
     * 刷新喜欢的列表
     */
    @JavascriptInterface
    fun refreshLikeView() {
        // Posts a refresh request that the subscribers for SwitchLikeViewRefreshModel act on.
        EventBus.getDefault().post(SwitchLikeViewRefreshModel(true))
    }

    /**
     * 跳转登录界面
     */
    @JavascriptInterface
    fun JumpLoginView() {
        EventBus.getDefault().post(JumpLoginViewModel(true))
    }

    /**
     * 打开购物车页面
     */
    @JavascriptInterface
    fun jumpShoppingBag() {
        // The bag opens only from onLoggedIn; onLoggedOut is empty, so this method does nothing
        // further for a logged-out user.
        LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                ARouter.getInstance().build("/product/ShoppingBagActivity").navigation()
            }

            override fun onLoggedOut() {

            }

        })
    }

    /**
     * 分享到微信
     */
    @JavascriptInterface
    fun weChatShare(
        url: String,
        title: String?,
        description: String?,
        imageUrl: String?,
        link: String?
    ) {
        // All five arguments are forwarded unchanged with the flag true; title, description,
        // imageUrl and link may be null from the page.
        EventBus.getDefault().post(
            WeChatShareModel(
                true,
                url, title, description, imageUrl, link
            )
        )
    }

    /**
     * 分享弹窗
     */
    @JavascriptInterface
    fun openShareDialog(
        url: String,
        title: String?,
        description: String?,
        imageUrl: String?,
        link: String?
    ) {
        // Takes the same arguments as weChatShare but posts SwitchShareModel instead, which only
        // subscribers of that type receive.
        EventBus.getDefault().post(
            SwitchShareModel(
                true,
                url, title, description, imageUrl, link
            )
        )
    }

    /**
     * 跳转商品支付
     *
     * @param purchaseId
     */
    @JavascriptInterface
    fun jumpToPayWithProduct(purchaseId: String) {
        // purchaseId travels as the purchaseId string extra to the pay screen.
        ARouter.getInstance().build("/pay/PayActivity").withString("purchaseId", purchaseId).navigation()
    }

    /**
     * 跳转星愿卡购买
     *
     * @param periodCardCategoryId
     */
    @JavascriptInterface
    fun jumpToPayWithCard(periodCardCategoryId: String) {
        // Opens the same route as transactionAnnualCard, with no extra attached to the navigation.
        ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation()
    }

    /**
     * 跳转办理年卡页面
     */
    @JavascriptInterface
    fun transactionAnnualCard() {
        ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation()
    }

    /**
     * 返回首页
     */
    @JavascriptInterface
    fun backHomePage() {
        // Page index 0 of the main pager is posted after MainActivity is started.
        ARouter.getInstance().build("/main/MainActivity").navigation()
        SwitchMainViewPagerViewModel.switchMainViewPager.postValue(SwitchMainViewPagerModel(0))
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    fun callCustomerService(phone: String) {
        // The phone string is carried in the event; this method does not dial the number itself.
        EventBus.getDefault().post(SwitchCallCustomerModel(true, phone))
    }

    /**
     * H5退回页面
     */
    @JavascriptInterface
    fun H5Back() {
        // Going back is left to the event's subscriber; this method does not touch the WebView
        // history.
        EventBus.getDefault().post(H5BackModel(true))
    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    fun logonOut() {
        // Delegates entirely to Logout.logout and runs it on the bridge thread.
        Logout.logout()
    }

    /**
     * 跳转我的页面
     */
    @JavascriptInterface
    fun jumpToPersonagePage() {
        ARouter.getInstance().build("/main/MainActivity").navigation()
        SwitchMainViewPagerViewModel.switchMainViewPager.postValue(SwitchMainViewPagerModel(3))
    }

    /**
     * 跳转预约归还页面
     *
     * @param purchaseId 商品订单id
     */
    @JavascriptInterface
    fun jumpToAppointmentReturnedPage(purchaseId: String) {
        // purchaseId is the goods order id, passed to the return-appointment status screen.
        ARouter.getInstance().build("/order/OrderExchangeGoodsStatusActivity").withString("purchaseId", purchaseId).navigation()
    }

    /**
     * 开启真人验证
     */
    @JavascriptInterface
    fun startRealPersonAuthentication() {
        // Only posts the request; starting the verification is left to the subscriber.
        EventBus.getDefault().post(RealPersonAuthenticationModel(true))
    }

    /**
     * 购买星卡
     */
    @JavascriptInterface
    fun jumpToBuy(type: String) {
        // type from the page is forwarded as-is in Activity11StarRenewModel, and only after login.
        LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                EventBus.getDefault().post(Activity11StarRenewModel(type))
            }

            override fun onLoggedOut() {

            }

        })
    }

    /**
     * 升级会员
     */
    @JavascriptInterface
    fun goUpgradeStarCard() {
        LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                // The fixed type 3 reuses the renew event, so the subscriber sees the same thing
                // as jumpToBuy called with type 3.
                val type = "3"
                EventBus.getDefault().post(Activity11StarRenewModel(type))
            }

            override fun onLoggedOut() {

            }

        })
    }

    /**
     * 无限年卡购买
     */
    @JavascriptInterface
    fun goBuyUnlimitedCard() {
        LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                // Activity11EnjoyModel is posted only from onLoggedIn; logged-out users get no
                // response here.
                EventBus.getDefault().post(Activity11EnjoyModel(true))
            }

            override fun onLoggedOut() {

            }

        })
    }

    /**
     * 分享
     */
    @JavascriptInterface
    fun goweChatShare() {
        LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                // Unlike weChatShare, this carries no share content, just
                // Activity11ShareModel(true), and it is posted only after login.
                EventBus.getDefault().post(Activity11ShareModel(true))
            }

            override fun onLoggedOut() {

            }

        })
    }
}
