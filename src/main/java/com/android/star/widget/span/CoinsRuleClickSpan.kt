package com.android.star.widget.span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseApplication
import com.android.star.utils.UiUtils

/**
 * The 《星星币充值协议》 link under the recharge amounts: drawn in the accent colour without an
 * underline; a tap opens the recharge agreement page of the H5 host.
 */
class CoinsRuleClickSpan(private val context: Context) : ClickableSpan() {

    override fun onClick(widget: View) {
        ARouter.getInstance().build("/html/SmartHtmlToolbarActivity")
            .withString(
                "url",
                BaseApplication.configPreference.getString("STAR_H5_HOST_URL") + "/#/payment/StarCoinProtocol"
            )
            .navigation(context)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = UiUtils.getColor(context, R.color.text_color_c6)
        ds.isUnderlineText = false
    }
}
