/*
 * Copies the "url" extra of the launching intent into SmartHtmlToolbarActivity's url field, after
 * looking up ARouter's SerializationService. Any other target type throws, and a missing extra
 * sets url to null.
 */
package com.android.star.activity.html

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SmartHtmlToolbarActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SmartHtmlToolbarActivity
        substitute.url = substitute.intent.getStringExtra("url")
    }
}
