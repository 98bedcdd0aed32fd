/*
 * Copies launch extras from the intent into SelectLifeCycleActivity's public fields when the
 * router injects it; it must run before the activity reads those fields, and any other target
 * makes the cast throw.
 */
package com.android.star.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SelectLifeCycleActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: SelectLifeCycleActivity = target as SelectLifeCycleActivity
        // provinceCode becomes null when its extra is absent, while both int fields fall back to
        // their current values, so a missing extra leaves them at 0.
        substitute.provinceCode = substitute.intent.getStringExtra("provinceCode")
        substitute.userAddressId =
            substitute.intent.getIntExtra("userAddressId", substitute.userAddressId)
        substitute.requestCode = substitute.intent.getIntExtra("requestCode", substitute.requestCode)
    }
}
