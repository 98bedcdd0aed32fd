package com.android.star.utils

import android.view.View
import kotlin.jvm.internal.Ref

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * The WeChat share area: gives the card to the phone number typed so far. A missing or malformed
 * number is refused with a toast and nothing is sent.
 */
internal class GiveSharePresentLayoutClickListener(
        private val shareAction: GiveSharePresentShareAction,
        private val phoneNumber: Ref.ObjectRef<String?>
) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        val phone = phoneNumber.element
        if (PhoneUtils.isInvalidPhone(phone)) {
            shareAction.showInvalidPhone()
        } else {
            shareAction.share(phone!!)
        }
    }
}
