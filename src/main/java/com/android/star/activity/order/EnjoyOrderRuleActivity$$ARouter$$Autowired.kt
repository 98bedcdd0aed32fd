/*
 * Copies the launching intent's extras into an EnjoyOrderRuleActivity. The parcelable under
 * "DepositPurchaseRequestModel" goes to depositPurchaseRequest, and the string "areaId" goes to
 * areaId. loadData dereferences both with !!, so both extras must be present.
 */
package com.android.star.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.model.order.DepositPurchaseRequestModel

/**
 * @description：EnjoyOrderRuleActivity自动注入生成类。
 */
class `EnjoyOrderRuleActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast is unchecked, so any other target type throws ClassCastException.
        val targetI = target as EnjoyOrderRuleActivity

        targetI.depositPurchaseRequest = targetI.intent.getParcelableExtra<DepositPurchaseRequestModel>("DepositPurchaseRequestModel")
        targetI.areaId = targetI.intent.getStringExtra("areaId")
    }
}
