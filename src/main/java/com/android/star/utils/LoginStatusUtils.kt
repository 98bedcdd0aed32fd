/*
 * Judges login state by whether the cached access_token is empty: checkLogin reports either state
 * to the listener, while requireLogin opens the login screen instead of calling back.
 */
package com.android.star.utils

import com.alibaba.android.arouter.launcher.ARouter

object LoginStatusUtils {

    interface loginListener {
        fun onLoggedIn()
        fun onLoggedOut()
    }

    fun checkLogin(listener: loginListener) {
        if (SPCache.getString("access_token", "").isEmpty())
            listener.onLoggedOut()
        else
            listener.onLoggedIn()
    }

    fun requireLogin(listener: loginListener?) {
        if (SPCache.getString("access_token", "").isEmpty()) {
            ARouter.getInstance().build("/login/LoginActivity").navigation()
            return
        }
        listener?.onLoggedIn()
    }
}
