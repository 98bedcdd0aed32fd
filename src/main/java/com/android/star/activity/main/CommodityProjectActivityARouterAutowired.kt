/*
 * Copies the "specialSubjectId" intent extra into CommodityProjectActivity's field when ARouter
 * injects the activity.
 */
package com.android.star.activity.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `CommodityProjectActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException.
        val substitute = `object` as CommodityProjectActivity
        // Null when the extra is missing.
        substitute.specialSubjectId = substitute.intent.getStringExtra("specialSubjectId")
    }
}
