/*
 * Copies the int extra "status" from the activity's intent into its status field, keeping the
 * current value (0 by default) when the extra is absent.
 */
package com.android.star.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "status" extra into [MineStarCardActivity]; ARouter finds this class by its name.
 */
class `MineStarCardActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if the object passed in is not a MineStarCardActivity.
        val substitute = `object` as MineStarCardActivity
        substitute.status = substitute.intent.getIntExtra("status", substitute.status)
    }
}
