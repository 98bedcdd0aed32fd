/*
 * Shows the routed url under a transparent status bar and makes the right button a share button.
 * When an articleId is given, it fetches the article and records a GrowingIO page view. It then
 * starts loading the thumbnail and wires the button to a share dialog built from the article's
 * share fields and that bitmap. Back handling for "MessageCenter" opens matches the toolbar
 * variant.
 */
package com.android.star.activity.html

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.main.MainActivity
import com.android.star.base.BaseWebViewActivity
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.home.ArticleReadResponseModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.LogUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.image.CustomImageSizeModelInterfaceFutureStudio
import com.android.star.utils.image.GlideApp
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.StarHttpMethod
import com.growingio.android.sdk.collection.GrowingIO
import com.scwang.smartrefresh.layout.api.RefreshLayout

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_html_toolbar_transparent_layout.*

import org.json.JSONObject

import qiu.niorgai.StatusBarCompat

class SmartHtmlTransparentToolbarActivity(
    private val layoutId: Int = R.layout.activity_html_toolbar_transparent_layout
) : BaseWebViewActivity() {
    @JvmField
    @Autowired(name = "url")
    var url: String? = null

    @JvmField
    @Autowired(name = "articleId")
    var articleId: String? = null

    @JvmField
    @Autowired(name = "type")
    var type: String? = null
    override fun initView(savedInstanceState: Bundle?) {
        // The status bar is made translucent so content draws beneath it. The toolbar's top
        // padding is set to the status bar height so its contents are not covered.
        StatusBarCompat.translucentStatusBar(this)
        toolbar?.setPadding(0, UiUtils.getStatusBarHeight(this), 0, 0)
        rightButton?.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_share_web)
        }
        // The custom title view is hidden in this layout.
        tv_custom_title.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun loadData() {

        // Loading the url does not depend on the article request, so both run when both are given.
        url?.let { itNN ->
            loadMutableData(itNN)
            loadUrl(itNN)
        }
        // A null or empty articleId skips the request. The share button is then visible, but this
        // class sets no click listener on it.
        articleId?.takeIf {
            it.isNotEmpty()
        }?.let {
            // If getApiService returns null, the safe calls skip the request silently. The request
            // runs on the io scheduler and delivers results on the main thread, so the handler can
            // touch views.
            StarHttpMethod.getApiService()?.getArticle(it)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                BaseSmartSubscriber<NewBaseResponseModel<ArticleReadResponseModel>>() {
                override fun handleSuccess(t: NewBaseResponseModel<ArticleReadResponseModel>) {

                    // Null data does nothing: no tracking and no share listener.
                    t.data?.let { data ->
                        rightButton?.let {
                            //GrowingIO埋点
                            val growing = GrowingIO.getInstance()
                            // The label is type--title. For example, type "banner" with title
                            // "Spring" gives "banner--Spring", and a null type becomes
                            // "null--Spring" through the string template.
                            growing.setEvar("activity_evar", "$type--${data.title}")
                            val attributes = JSONObject()
                            attributes.put("activityName_var", "$type--${data.title}")
                            growing.track("activityPageView", attributes)

                            // The 150x150 bitmap load starts as soon as the response arrives, not
                            // on click, and the returned future is held for the listener.
                            val target = GlideApp.with(this@SmartHtmlTransparentToolbarActivity).asBitmap()
                                .load(CustomImageSizeModelInterfaceFutureStudio(data.thumbnail))
                                .submit(150, 150)

                            // Every click subscribes again, but all clicks share this one target,
                            // so they reuse the same load.
                            it.setOnClickListener {
                                // get() waits for the bitmap off the main thread. A failed load or a
                                // null url is only logged and no dialog appears.
                                Single.fromCallable { target.get() }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ bitmap ->
                                        try {
                                            //点击分享按钮时弹出对话框
                                            DialogUtils.showShareDialog(this@SmartHtmlTransparentToolbarActivity, url!!, data.shareTitle, data.shareDesc, bitmap)

                                        } catch (e: Exception) {
                                            // Exceptions without a message are dropped without
                                            // being logged.
                                            e.message?.let { LogUtils.logMessage(it) }
                                        }
                                    }, { e ->
                                        e.message?.let { LogUtils.logMessage(it) }
                                    })

                            }
                        }
                    }
                }

                // On failure the share button keeps no listener from this class.
                override fun handleFailure(failMsg: String) {
                }
            })
        }

    }

    /**
     * Same rule as the toolbar variant: a non-empty "MessageCenter" extra resets the main pager to
     * page 0 before returning to or starting MainActivity.
     */
    override fun onBackPressed() {
        //详情来自系统推送的消息时需要特殊处理
        val pushMsgType = intent.extras?.getString("MessageCenter")
        if (!pushMsgType.isNullOrEmpty()) {
            SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(0)
            if (UiUtils.isActivityInStack(MainActivity::class.java)) {
                super.onBackPressed()
            } else {
                ARouter.getInstance().build("/main/MainActivity").navigation()
            }
        } else {
            finish()
        }
    }

}
