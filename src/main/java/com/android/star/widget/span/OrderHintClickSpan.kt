package com.android.star.widget.span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.utils.UiUtils

/**
 * The agreement link in the order confirmation hint: drawn in the accent colour without an
 * underline; a tap opens the member protocol page.
 */
class OrderHintClickSpan(private val context: Context) : ClickableSpan() {

    override fun onClick(widget: View) {
        ARouter.getInstance().build("/html/SmartHtmlToolbarActivity")
            .withString("url", ConstantsH5Url.memberProtocolUrl)
            .navigation(context)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = UiUtils.getColor(context, R.color.text_color_c6)
        ds.isUnderlineText = false
    }
}
