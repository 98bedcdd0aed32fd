/*
 * Copies the launching intent's "starCoins" int extra into StarCoinsWithdrawalActivity's starCoins
 * field when ARouter injects the activity.
 */
package com.android.star.activity.mine.star_coins

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `StarCoinsWithdrawalActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService ? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as StarCoinsWithdrawalActivity
        // If the extra is absent, the field keeps its current value, which starts at 0.
        substitute.starCoins = substitute.intent.getIntExtra("starCoins", substitute.starCoins)
    }

}
