/*
 * Copies the "purchaseId" string extra from the launching intent into a LogisticsDetailActivity's
 * purchaseId field whenever ARouter runs injection on that activity.
 */
package com.android.star.activity.logistics

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `LogisticsDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if injection is ever run on any other type.
    val substitute = target as LogisticsDetailActivity
    substitute.purchaseId = substitute.intent.getStringExtra("purchaseId")
  }
}
