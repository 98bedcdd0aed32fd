/*
 * Fills CostDetailActivity's purchaseId from the launching intent's "purchaseId" string extra when
 * ARouter calls inject, after first looking up the serialization service.
 */
package com.android.star.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CostDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // inject only accepts a CostDetailActivity; any other object makes this cast throw
        // ClassCastException.
        val targetCost = `object` as CostDetailActivity
        targetCost.purchaseId = targetCost.intent.getStringExtra("purchaseId")
    }

}
