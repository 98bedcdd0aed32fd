/*
 * Copies the launching intent's "position" int extra onto PictureDetailActivity.currentPosition
 * when inject is called with that activity.
 */
package com.android.star.activity.main.home

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "position" extra into [PictureDetailActivity.currentPosition].
 */
class `PictureDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as com.android.star.activity.main.home.PictureDetailActivity

        // If the extra is absent, the default is the field itself, so it keeps its initial value
        // of 0.
        substitute.currentPosition = substitute.intent.getIntExtra("position", substitute.currentPosition)

    }
}
