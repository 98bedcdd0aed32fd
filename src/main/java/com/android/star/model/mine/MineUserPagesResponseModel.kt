/*
 * Mutable holders for one user-page response: a status and message wrap a DataBean, which points
 * to a period card's details, purchase counts and four lists of card purchase entries. Every field
 * has a default of zero, null or a newly built object, so each class can be built with no
 * arguments and filled in afterwards. Beyond what Kotlin generates for the data classes, there is
 * no logic here.
 */
package com.android.star.model.mine

import java.util.ArrayList

class MineUserPagesResponseModel {
    var status = 0
    var message: String? = null
    var data: DataBean? = null

    class DataBean {
        var cornerMarker = 0
        var userStarCoinDesc: String? = null
        var unReadNotifyNum = 0
          /**
           * With a private setter, code outside DataBean can read this and the next two references
           * but cannot assign them, so they stay null unless set from inside the class.
           */
          var userPeriodCardInfo: UserPeriodCardInfon? = null
            private set
          var purchaseCount: PurchaseCount? = null
            private set
          var userPeriodCardPurchaseList: UserPeriodCardPurchaseList? = null
            private set

    }

    class UserPeriodCardInfon {

        var id = 0
        var remain = 0
        var usableQuota = 0
        var freezedQuota = 0
        var marketingPeriodCardCategoryId: String? = null
        var name: String? = null
        var startDatetime: Long = 0
        var endDatetime: Long = 0
        var provisionalStartTime: String? = null
        var provisionalEndTime: Long = 0
        var totalQuota = 0
        var status: String? = null
        var validSrc: String? = null
        var invalidSrc: String? = null
        var type: String? = null
        var expire: Long = 0
        var canUpgradeStar: String? = null
        var canRenew: String? = null

        var usableProvisionalQuota: Int = 0
        var usableProvisionalQuotaCN: String? = null
        /**
         * This and the other two object-typed fields below are built eagerly, so reading them
         * gives a default instance rather than null until something replaces it.
         */
        var promotionInfo: PromotionInfo = PromotionInfo()

        var price: Double? = null

        var upgradePurchaseInfo: UpgradePurchaseInfoInfo = UpgradePurchaseInfoInfo()

        var purchaseInfo: PurchaseInfo = PurchaseInfo()


    }

    class PurchaseCount {
        var inUse = 0
        var investmentReturned = 0
        var alreadPay = 0
        var pendingReceived = 0
        var unusual = 0
        var returnOnTheWay= 0
    }

    /**
     * All four lists default to null, so a missing list and an empty list are different states for
     * callers.
     */
    data class UserPeriodCardPurchaseList(
        val toPayPurchaseList: ArrayList<UserPeriodCardPurchaseMapListBean> ? = null,
        val toUseCardList: ArrayList<UserPeriodCardPurchaseMapListBean>? = null,
        val payedPurchaseList: ArrayList<UserPeriodCardPurchaseMapListBean>? = null,
        val usedCardList: ArrayList<UserPeriodCardPurchaseMapListBean>? = null,
    ) {

        /**
         * Because every parameter has a default, this data class also gets a no-argument
         * constructor.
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
            var endDatetime: Long = 0,
        )
    }
}
