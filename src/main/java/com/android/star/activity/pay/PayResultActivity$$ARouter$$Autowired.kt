/*
 * Copies the type, periodCardCategoryId and purchaseId extras from the starting Intent into
 * PayResultActivity, which uses them to choose its layout and navigation.
 */
package com.android.star.activity.pay

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 支付结果页面
 */
class `PayResultActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null


    /**
     * The cast requires a PayResultActivity. Absent extras leave the matching field null.
     */
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val target = `object` as PayResultActivity
        target.type = target.intent.getStringExtra("type")
        target.periodCardCategoryId = target.intent.getStringExtra("periodCardCategoryId")
        target.purchaseId = target.intent.getStringExtra("purchaseId")
    }
}
