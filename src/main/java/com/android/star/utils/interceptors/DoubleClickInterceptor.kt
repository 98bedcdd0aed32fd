/*
 * ARouter interceptor that stops a navigation when AntiShake reports a rapid repeat call and
 * otherwise lets the postcard continue. A single AntiShake instance is kept per interceptor and
 * reused for each navigation.
 */
package com.android.star.utils.interceptors

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.android.star.utils.AntiShake

class DoubleClickInterceptor : IInterceptor {
    private var antiShake: AntiShake? = null

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        // process can run with no checker yet, so one is created here rather than relying on init
        // having run first.
        if (antiShake == null)
            antiShake = AntiShake()

        if (antiShake!!.isRapidCall()) {
            callback?.onInterrupt(RuntimeException("点击频率过快！"))
        } else {
            callback?.onContinue(postcard)
        }
    }

    override fun init(context: Context) {
        antiShake = AntiShake()
    }
}
