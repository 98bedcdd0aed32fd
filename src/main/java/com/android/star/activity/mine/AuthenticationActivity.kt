/*
 * Shows two authentication choices: the card entry starts real-person authentication through
 * UiUtils, and the passport entry navigates through ARouter to the passport authentication route.
 */
package com.android.star.activity.mine

import android.os.Bundle
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.utils.UiUtils

@Route(path = "/mine/AuthenticationActivity")
class AuthenticationActivity(private val layoutId: Int = R.layout.activity_authentication_layout) : BaseActivity() {
    override fun getLayoutId(): Int = layoutId
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.liYt_Card_auth).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.liYt_passport_auth).setOnClickListener(this)
    }

    /**
     * Ids other than the two registered entries fall through the when and do nothing.
     */
    override fun onViewClick(id: Int) {
        when (id) {
            R.id.liYt_Card_auth -> {
                UiUtils.startRealPersonAuthentication(this)
            }
            R.id.liYt_passport_auth -> {
                ARouter.getInstance().build("/mine/PassportAuthActivity").navigation()
            }
        }
    }

    override fun loadData() {
    }

}
