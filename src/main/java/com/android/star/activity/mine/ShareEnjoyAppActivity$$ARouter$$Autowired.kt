/*
 * Fills ShareEnjoyAppActivity.type from the launching Intent's "type" string extra, which is null
 * when the extra is absent. inject casts its target, so passing any other object throws
 * ClassCastException.
 */
package com.android.star.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 为 [ShareEnjoyAppActivity] 注入路由参数，ARouter 按类名查找本类。 */
class `ShareEnjoyAppActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ShareEnjoyAppActivity
    substitute.type = substitute.getIntent().getStringExtra("type")
  }
}
