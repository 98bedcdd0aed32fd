/*
 * Copies the "totalIntegral" int extra of the launching Intent into
 * UserIntegralActivity.totalIntegral. The field's current value is the default, so without the
 * extra it stays 0. The target must be a UserIntegralActivity or the cast throws.
 */
package com.android.star.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 为 [UserIntegralActivity] 注入路由参数，ARouter 按类名查找本类。 */
class `UserIntegralActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as UserIntegralActivity
    substitute.totalIntegral = substitute.getIntent().getIntExtra("totalIntegral",
        substitute.totalIntegral)
  }
}
