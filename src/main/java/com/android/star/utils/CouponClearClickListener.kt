/*
 * Reports the tap to VdsAgent and clears the coupon adapter's selection. Nothing changes when no
 * coupon is currently selected.
 */
package com.android.star.utils

import android.view.View

import com.android.star.activity.order.adapter.OrderChooseCouponDialogAdapter
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class CouponClearClickListener(private val adapter: OrderChooseCouponDialogAdapter) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        if (adapter.getSelectedBean() != null)
            adapter.clearSelection()
    }

}
