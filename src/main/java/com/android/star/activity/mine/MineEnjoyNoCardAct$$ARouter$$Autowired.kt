package com.android.star.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MineEnjoyNoCardAct$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as MineEnjoyNoCardAct
        /**
         * Attention please.
         * If you want to use getIntent().getXXXExtra("key") attrValue, Please start this
         * 'getIntent()' from your target.And you must known this must be use on activity(or activity's inherit)
         */
        substitute.pageIndex = substitute.intent.getIntExtra("index", substitute.pageIndex)
    }
}
