/*
 * Copies the parcelable extra "appointmentReturnResponseModel" from the launching intent into
 * OrderExchangeGoodsStatusActivity.appointmentReturn. The key starts lowercase, unlike the model's
 * class name. loadData later dereferences freezedQuota on this field with !!.
 */
package com.android.star.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.model.logistics.AppointmentReturnResponseModel

/**
 * @description：OrderExchangeGoodsStatusActivity自动注入生成类。
 */
class `OrderExchangeGoodsStatusActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // Any target that is not OrderExchangeGoodsStatusActivity throws ClassCastException here.
        val targetI = target as OrderExchangeGoodsStatusActivity

        targetI.appointmentReturn = targetI.intent.getParcelableExtra<AppointmentReturnResponseModel>("appointmentReturnResponseModel")
    }
}
