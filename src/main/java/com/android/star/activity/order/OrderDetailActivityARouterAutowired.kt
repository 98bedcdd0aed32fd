/*
 * Fills OrderDetailActivity's purchaseId from the launching intent's purchaseId string extra when
 * ARouter injects it; the target must be an OrderDetailActivity, or the cast throws.
 */
package com.android.star.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderDetailActivity
        substitute.purchaseId = substitute.intent.getStringExtra("purchaseId")
    }
}
