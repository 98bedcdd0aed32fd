/*
 * Shared click listener that hands a new EnjoyOrderLoginListener to LoginStatusUtils.requireLogin,
 * whose onLoggedIn opens the order list.
 */
package com.android.star.fragment.main

import android.view.View
import com.android.star.utils.LoginStatusUtils
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal object OrderTextViewClickListener : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {VdsAgent.onClick(this,v)
        LoginStatusUtils.requireLogin(EnjoyOrderLoginListener())
    }
}
