/*
 * Copies the launching Intent's "status" and "title" extras into the matching public fields of an
 * EnjoyOrderListActivity passed in as target.
 */
package com.android.star.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EnjoyOrderListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as EnjoyOrderListActivity
    // A missing "status" extra keeps the field's current value, which starts at 0.
    substitute.status = substitute.getIntent().getIntExtra("status", substitute.status)
    // getStringExtra returns null when the extra is absent, so title becomes null.
    substitute.title = substitute.getIntent().getStringExtra("title")
  }
}
