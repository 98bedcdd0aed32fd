/*
 * Holds a response of four optional lists of card purchase records; each record is a mutable data
 * class whose fields default to zero or an empty string, and nothing here computes or checks
 * values.
 */
package com.android.star.model.mine

import java.util.ArrayList

/**
 * Each list defaults to null, not empty, so callers must null-check a group before iterating it.
 */
data class UserCardBagListResonseModel(
    val using: ArrayList<UserPeriodCardPurchaseMapListBean>? = null,
    val unlimitCard: ArrayList<UserPeriodCardPurchaseMapListBean>? = null,
    val toUse: ArrayList<UserPeriodCardPurchaseMapListBean>? = null,
    val used: ArrayList<UserPeriodCardPurchaseMapListBean>? = null
) {
    /**
     * All thirty fields have defaults, so Kotlin also gives the JVM a parameterless constructor;
     * since equals and hashCode cover every var, changing a field changes its hash.
     */
    data class UserPeriodCardPurchaseMapListBean(
        var startDatetime: Long = 0,
        var validSrc: String = "",
        var invalidSrc: String = "",
        var  canRenew: String  = "",
        var  provisionalStartTime: Long = 0,
        var  canUpgradeStar: String = "",
        var  userPeriodCardPurchaseId: Int = 0,
        var  type: String = "",
        var  userId: Int = 0,
        var  serialNo: String = "",
        var  usedTimes: Int = 0,
        var  invalidTime: String = "",
        var  marketingPeriodCardCategoryId: Int = 0,
        var  provisionalEndTime: Long = 0,
        var  renewTimes: Int = 0,
        var  price: Double = 0.0,
        var  userPayId: Int = 0,
        var  name: String = "",
        var  id: Int = 0,
        var  countersign: String = "",
        var  endDatetime: Long = 0,
        var  createBy: Int = 0,
        var  updateBy: Int = 0,
        var  createDatetime: Long = 0,
        var  updateDatetime: Long = 0,
        var  activeFlag: String = "",
        var  version: Int = 0,
        var salePrice: Int = 0,
        var  status: String = "",
        var  discount: Double = 0.0
    )
}
