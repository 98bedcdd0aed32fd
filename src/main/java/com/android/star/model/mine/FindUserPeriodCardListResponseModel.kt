/*
 * Holds user period card entries in four optional lists (to-pay purchases, to-use cards, paid
 * purchases, used cards), all of one nested entry type.
 */
package com.android.star.model.mine

/**
 * Each list defaults to null, so a missing group is null rather than empty and must be checked
 * before iterating.
 */
data class FindUserPeriodCardListResponseModel(
    val toPayPurchaseList: ArrayList<UserPeriodCardPurchaseMapListBean>? = null,
    val toUseCardList: ArrayList<UserPeriodCardPurchaseMapListBean>? = null,
    val payedPurchaseList: ArrayList<UserPeriodCardPurchaseMapListBean>? = null,
    val usedCardList: ArrayList<UserPeriodCardPurchaseMapListBean>? = null
) {
    /**
     * Int and Long fields default to 0, others to null, so a zero id or datetime may mean unset.
     */
    data class UserPeriodCardPurchaseMapListBean(
        var upgradeType: String? = null,
        var canRenew: String? = null,
        var canUpgradeStar: String? = null,
        var renewPeriodCardStatus: String? = null,
        var validSrc: String? = null,
        var invalidSrc: String? = null,
        var marketingPeriodCardCategoryId: Int = 0,
        var price: Double? = null,
        var payAmount: Double? = null,
        var name: String? = null,
        var validOpenDay: String? = null,
        var payChannel: String? = null,
        var id: Int = 0,
        var userPeriodCardId: Int = 0,
        var type: String? = null,
        var serialNo: String? = null,
        var status: String? = null,
        var countersign: String? = null,
        var startDatetime: Long = 0,
        var validDayNumber: Int = 0,
        var quota: Int = 0,
        var endDatetime: Long = 0
    )
}
