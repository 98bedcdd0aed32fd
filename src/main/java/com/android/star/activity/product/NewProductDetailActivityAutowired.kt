/*
 * Copies the launching intent's extras into NewProductDetailActivity: "id" goes to productId, and
 * "position" to position, which keeps its current value when the extra is absent.
 */
package com.android.star.activity.product

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NewProductDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as NewProductDetailActivity
        substitute.productId = substitute.intent.getStringExtra("id")
        substitute.position = substitute.intent.getIntExtra("position", substitute.position)
    }
}
