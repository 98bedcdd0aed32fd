/*
 * Copies the "brandId" and "mCommodityId" intent extras into the brandId and commodityId fields of
 * a BrandProductListActivity when inject is called with it; any other target type fails the cast.
 */
package com.android.star.activity.product

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `BrandProductListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
    public override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BrandProductListActivity
        substitute.brandId = substitute.intent.getStringExtra("brandId")
        substitute.commodityId = substitute.intent.getStringExtra("mCommodityId")
    }
}
