/*
 * Copies the "status" and "title" intent extras into an OrderListActivity when inject is called;
 * status keeps its current value if the extra is absent, while title becomes null.
 */
package com.android.star.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderListActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderListActivity
        substitute.status = substitute.intent.getIntExtra("status", substitute.status)
        substitute.title = substitute.intent.getStringExtra("title")
    }
}
