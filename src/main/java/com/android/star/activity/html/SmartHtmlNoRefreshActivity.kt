/*
 * Shows the routed url in the base web view activity with the toolbar turned off and a layout
 * without refresh. Refresh gestures are ignored because onRefresh is empty.
 */
package com.android.star.activity.html

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.android.star.R
import com.android.star.base.BaseWebViewActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout

class SmartHtmlNoRefreshActivity(
    private val layoutId: Int = R.layout.web_view_no_refresh_layout
) : BaseWebViewActivity() {
    @JvmField
    @Autowired(name = "url")
    var url: String? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        toolbarEnabled = false
    }

    /**
     * Nothing loads when url is null. Otherwise the same url goes to loadMutableData and then to
     * loadUrl.
     */
    override fun loadData() {
        url?.let {
            loadMutableData(it)
            loadUrl(it)
        }
    }

}
