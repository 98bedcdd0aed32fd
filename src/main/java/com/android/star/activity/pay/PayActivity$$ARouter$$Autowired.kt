/*
 * Fills PayActivity's payment fields from the extras of the Intent that started it, through
 * ARouter's ISyringe injection interface.
 */
package com.android.star.activity.pay

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 支付页面
 */
class `PayActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    /**
     * Casts the given object to PayActivity, so passing any other type throws ClassCastException.
     * Each string field becomes null when its extra is absent.
     */
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val target = `object` as PayActivity
        target.purchaseId = target.intent.getStringExtra("purchaseId")
        target.periodCardCategoryId = target.intent.getStringExtra("periodCardCategoryId")
        // A missing "price" extra keeps the current price, or 0.0 if that is null. For example, a
        // null price and no extra gives 0.0.
        target.price = target.intent.getDoubleExtra("price", target.price ?: 0.0)
        target.type = target.intent.getStringExtra("type")
        target.userUnlimitedCardPurchaseId = target.intent.getStringExtra("userUnlimitedCardPurchaseId")
        // The field periodCardName is read from the extra key "mPeriodCardName", not from a key
        // matching the field name.
        target.periodCardName = target.intent.getStringExtra("mPeriodCardName")
        target.userStarCoinPurchaseId = target.intent.getStringExtra("userStarCoinPurchaseId")
    }
}
