/*
 * Holds one period card record as a plain mutable value holder with no logic of its own: quota
 * counters, start and end times, status strings and three nested info objects.
 */
package com.android.star.model.mine

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. The nested
 * info objects start as new instances rather than null, and numeric fields start at 0. The
 * generated equals, hashCode and copy cover every property.
 */
data class OpenedUserPeriodCardResponseModel (
        var purchaseInfo: PurchaseInfo =  com.android.star.model.mine.PurchaseInfo(),
        var promotionInfo: PromotionInfo =  com.android.star.model.mine.PromotionInfo(),
        var upgradePurchaseInfo: UpgradePurchaseInfoInfo =  com.android.star.model.mine.UpgradePurchaseInfoInfo(),
        var  validSrc: String?  = null,
        var  startDatetime: Long = 0,
        var  invalidSrc: String? =null,
        var  freezedQuota: Int = 0,
        var name: String? =  null,
        var  marketingPeriodCardCategoryId: String? =  null,
        var id: Int = 0,
        var  totalQuota: Int =0,
        var usableQuota: Int = 0,
        var  type :String? = null,
        var endDatetime: Long = 0,
        var price: Double? =  null,
        var expire: Long = 0,
        var usableProvisionalQuota:Int = 0,
        var provisionalStartTime: String?  = null,
        var provisionalEndTime:Long = 0,
        var canRenew: String? = null,
        var canUpgradeStar: String? =  null,
        var status: String?  = null,
        var remain: Int =0,

        var usableProvisionalQuotaCN: String? = null
)
