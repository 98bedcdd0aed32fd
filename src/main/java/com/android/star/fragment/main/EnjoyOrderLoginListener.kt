/*
 * Login callback that, once the user is logged in, uses ARouter to open the order list route shown
 * below with an int extra status of 1; logging out does nothing.
 */
package com.android.star.fragment.main

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.utils.LoginStatusUtils

class EnjoyOrderLoginListener internal constructor() : LoginStatusUtils.loginListener {
    override fun onLoggedIn() {
        val path = "/mine/EnjoyOrderListActivity"
        val postcard = ARouter.getInstance().build(path)
        postcard.withInt("status",1)
        postcard.navigation()
    }

    override fun onLoggedOut() {
    }
}
