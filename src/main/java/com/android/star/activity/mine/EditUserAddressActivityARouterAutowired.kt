/*
 * Copies the title and AddressResponseModel intent extras into the matching fields of an
 * EditUserAddressActivity when ARouter injects it.
 */
package com.android.star.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.model.mine.AddressResponseModel

class `EditUserAddressActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any other object, and the extra keys must match the Autowired names.
        val target = `object` as EditUserAddressActivity
        target.title = target . intent . getStringExtra ("title")
        target.addressModel = target.intent.getParcelableExtra<AddressResponseModel>("AddressResponseModel")
    }
}
