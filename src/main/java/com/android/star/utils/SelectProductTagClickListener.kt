/*
 * After reporting the click to VdsAgent, passes the purchase flag and chosen tag to the product
 * detail activity's handlePurchase, and only then closes the dialog.
 */
package com.android.star.utils

import android.app.Dialog
import android.view.View

import com.android.star.activity.product.NewProductDetailActivity
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class SelectProductTagClickListener(private val activity: NewProductDetailActivity, private val isPurchase: Boolean, private val tag: String, private val dialog: Dialog) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        activity.handlePurchase(isPurchase, tag)
        dialog.dismiss()
    }

}
