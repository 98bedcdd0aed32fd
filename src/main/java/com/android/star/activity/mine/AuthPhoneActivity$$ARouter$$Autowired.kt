/*
 * Copies two launch extras from an AuthPhoneActivity's intent onto its fields. ARouter calls
 * inject, the ISyringe entry point, with the activity as the target.
 */
package com.android.star.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AuthPhoneActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AuthPhoneActivity
        // The field's current value is passed as the default, so a missing "requestCode" extra
        // leaves it unchanged.
        substitute.requestCode = substitute.intent.getIntExtra("requestCode", substitute.requestCode)
        substitute.rentMethod = substitute.intent.getStringExtra("rentMethod")
    }
}
