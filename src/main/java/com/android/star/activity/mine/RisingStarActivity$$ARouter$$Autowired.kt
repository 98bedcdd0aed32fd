package com.android.star.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Injects the "id" extra into RisingStarActivity; ARouter finds this class by its name.
class `RisingStarActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val target: RisingStarActivity = `object` as RisingStarActivity
    // getStringExtra returns null when the extra is absent, which overwrites any earlier id.
    target.id = target.intent.getStringExtra("id")
  }
}
