/*
 * Copies the launching intent's "DepositPurchaseRequestModel" parcelable and "areaId" string into
 * CostEstimateActivity's fields when ARouter calls inject. Each field stays null if its extra is
 * missing.
 */
package com.android.star.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.model.order.DepositPurchaseRequestModel

class `CostEstimateActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The object passed in must be a CostEstimateActivity, or this cast throws
        // ClassCastException.
        val targetCost = `object` as CostEstimateActivity
        targetCost.purchaseRequest = targetCost.intent.getParcelableExtra<DepositPurchaseRequestModel>("DepositPurchaseRequestModel")
        targetCost.areaId = targetCost.intent.getStringExtra("areaId")
    }

}
