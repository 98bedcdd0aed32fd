/*
 * Copies the purchaseId, rentMethod and timeType string extras from the launching intent into
 * AppointmentReturnActivity's fields when ARouter injection runs. A missing extra leaves its field
 * null.
 */
package com.android.star.activity.logistics

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `AppointmentReturnActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException when any other object is passed in.
    val substitute = target as AppointmentReturnActivity

    substitute.purchaseId = substitute.intent.getStringExtra("purchaseId")
    substitute.rentMethod = substitute.intent.getStringExtra("rentMethod")
    substitute.timeType = substitute.intent.getStringExtra("timeType")
  }
}
