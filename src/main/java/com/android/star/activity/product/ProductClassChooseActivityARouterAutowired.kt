/*
 * Fills ProductClassChooseActivity's screenIndexList and subjectId from the launching intent's
 * extras; the target must be that activity or the cast throws.
 */
package com.android.star.activity.product

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.model.product.ScreenIndexResponseModel

class `ProductClassChooseActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?){
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ProductClassChooseActivity

        // A missing extra yields null; the list cast is unchecked, so element types are not
        // verified here.
        substitute.screenIndexList = substitute.intent.getSerializableExtra("screenIndexList") as java.util.ArrayList<ScreenIndexResponseModel>?
        substitute.subjectId = substitute.intent.getIntExtra("subjectId", substitute.subjectId)

    }

}
