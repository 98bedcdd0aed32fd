/*
 * Copies the "purchaseId" and "type" intent extras into a QRCodeActivity's public fields, so that
 * inject must run before the activity reads them.
 */
package com.android.star.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `QRCodeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)

        // The cast throws ClassCastException if target is not a QRCodeActivity.
        val substitute = target as QRCodeActivity
        substitute.purchaseId = substitute.intent.getStringExtra("purchaseId")
        substitute.orderType = substitute.intent.getStringExtra("type")
    }
}
