/*
 * Copies the launching Intent's "requestCode" and "rentMethod" extras into the public fields of a
 * MineAddressActivity target.
 */
package com.android.star.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MineAddressActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as MineAddressActivity
    // If the extra is absent, the field keeps its current value, 0, which means the list is not
    // opened in picker mode.
    substitute.requestCode = substitute.getIntent().getIntExtra("requestCode", substitute.requestCode)
    // The field becomes null when absent, and loadData then falls back to the deposit method.
    substitute.rentMethod = substitute.getIntent().getStringExtra("rentMethod")
  }
}
