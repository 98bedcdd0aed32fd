/*
 * Copies the position and images extras from the launching intent into
 * ProductPhotoPictureActivity's fields; a missing position keeps the current value, 0, and a
 * missing images extra sets null.
 */
package com.android.star.activity.product

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProductPhotoPictureActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?){
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ProductPhotoPictureActivity

        substitute.position = substitute.intent.getIntExtra("position", substitute.position)
        substitute.images = substitute.intent.getSerializableExtra("images") as java.util.ArrayList<String>?

    }

}
