/*
 * Opens the member protocol web page when a view is tapped. It reports the click to the GrowingIO
 * agent, then routes through ARouter to the HTML toolbar screen with the page address under the
 * key "url".
 */
package com.android.star.utils

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal object  PermissionInfoMemberClickListener: View.OnClickListener {
    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        ARouter.getInstance().build("/html/SmartHtmlToolbarActivity")
                .withString("url", ConstantsH5Url.memberProtocolPageUrl)
                .navigation()
    }
}
