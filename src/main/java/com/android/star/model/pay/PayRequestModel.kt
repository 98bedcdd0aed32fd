/*
 * Holds the fields of a payment request; every field defaults to null except tradeType, which
 * defaults to "APP".
 */
package com.android.star.model.pay

data class PayRequestModel(
    var userUnlimitedCardPurchaseId : String? = null,
    var purchaseId: String? = null,
    var periodCardCategoryId : String ? = null,
    var userPeriodCardPurchaseId: String? = null,
    var userStarCoinPurchaseId: String? = null,
    var hbFqNum: String? = null,
    var tradeType: String = "APP",
    var installment: String? = null
)
