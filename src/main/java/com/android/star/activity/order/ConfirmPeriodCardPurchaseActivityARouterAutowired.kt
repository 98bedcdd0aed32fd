/*
 * Copies the launch Intent extras into the activity's @Autowired fields, using the key each
 * annotation names or the field name. Int fields keep their current value when an extra is
 * missing, while string fields become null.
 */
package com.android.star.activity.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ConfirmPeriodCardPurchaseActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService? = null
	override fun inject(target: Any) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		// The cast throws ClassCastException if the target is not this activity.
		val substitute = target as ConfirmPeriodCardPurchaseActivity
		substitute.userShoppingBagIds = substitute.intent.getStringExtra("userShoppingBagIds")
		substitute.selectedUsableQuotas = substitute.intent.getIntExtra("SelectedUsableQuotas", substitute.selectedUsableQuotas)
		substitute.totalQuota = substitute.intent.getIntExtra("totalQuota", substitute.totalQuota)
		substitute.usableProvisionalQuota = substitute.intent.getIntExtra("UsableProvisionalQuota", substitute.usableProvisionalQuota)
		substitute.freezedQuota = substitute.intent.getIntExtra("FreezedQuota", substitute.freezedQuota)
		substitute.quotaTime = substitute.intent.getStringExtra("QuotaTime")
	}
}
