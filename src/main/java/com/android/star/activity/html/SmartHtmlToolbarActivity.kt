/*
 * Shows the routed url under a toolbar layout and loads it the same way as the other html
 * activities. Back handling depends on the "MessageCenter" extra. When it is present, back selects
 * main pager page 0 and then either returns to MainActivity through the normal back behaviour or
 * starts it by its route. Otherwise back just finishes the activity.
 */
package com.android.star.activity.html

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.main.MainActivity
import com.android.star.base.BaseWebViewActivity
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.utils.UiUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout

class SmartHtmlToolbarActivity(
    private val layoutId: Int = R.layout.activity_html_toolbar
) : BaseWebViewActivity() {
    @JvmField
    @Autowired(name = "url")
    var url: String? = null
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun loadData() {
        url?.let {
            loadMutableData(it)
            loadUrl(it)
        }
    }

    override fun onBackPressed() {
        //详情来自系统推送的消息时需要特殊处理
        val pushMsgType = intent.extras?.getString("MessageCenter")
        // A missing extra and an empty string are both treated as a normal, non-push open.
        if (!pushMsgType.isNullOrEmpty()) {
            // Page 0 is posted before leaving, so the main screen shows that page once it is
            // visible.
            SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(0)
            if (UiUtils.isActivityInStack(MainActivity::class.java)) {
                super.onBackPressed()
            } else {
                // MainActivity is not in the stack, so it is started by its route path instead of
                // being returned to.
                ARouter.getInstance().build("/main/MainActivity").navigation()
            }
        } else {
            // Calls finish directly instead of super.onBackPressed.
            finish()
        }
    }
}
