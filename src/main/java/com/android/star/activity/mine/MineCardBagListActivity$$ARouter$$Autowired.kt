/*
 * Fills a MineCardBagListActivity's title and index fields from the intent string extras of the
 * same names; inject casts its argument, so it must be given that activity.
 */
package com.android.star.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MineCardBagListActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: MineCardBagListActivity = target as MineCardBagListActivity
        substitute.title = substitute.intent.getStringExtra("title")
        substitute.index = substitute.intent.getStringExtra("index")
    }
}
