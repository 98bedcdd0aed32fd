/*
 * Fills a MessageCenterDataActivity's fields from the intent that started it: inject reads the
 * serializable "messageList" extra into messageList and the "mFromWhere" string into fromWhere,
 * writing the public fields directly.
 */
package com.android.star.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.model.mine.MessageCenterResModel

class `MessageCenterDataActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a non-null MessageCenterDataActivity, or the cast or the !! throws.
        val substitute = target as MessageCenterDataActivity?
        substitute!!.messageList = substitute.getIntent().getSerializableExtra("messageList") as ArrayList<MessageCenterResModel>?
        substitute.fromWhere = substitute.getIntent().getStringExtra("mFromWhere")
    }
}
