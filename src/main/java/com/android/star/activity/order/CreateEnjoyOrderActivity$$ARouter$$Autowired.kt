/*
 * Sets CreateEnjoyOrderActivity.shoppingBagItem from the Parcelable extra
 * "userShoppingBagMapListBean" in its intent when ARouter calls inject with the activity as the
 * target.
 */
package com.android.star.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CreateEnjoyOrderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CreateEnjoyOrderActivity
        // The key must match the one the caller puts into the route's extras, or nothing is found.
        substitute.shoppingBagItem =
            substitute.intent.getParcelableExtra("userShoppingBagMapListBean")
    }
}
