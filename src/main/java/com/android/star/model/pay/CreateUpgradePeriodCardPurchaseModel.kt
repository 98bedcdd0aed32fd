/*
 * Mutable response shape with an integer status defaulting to 0, a message, and a nested DataBean
 * that stays null until assigned.
 */
package com.android.star.model.pay

class CreateUpgradePeriodCardPurchaseModel {
    var data: DataBean? = null
    var status = 0
    var message: String? = null

    class DataBean {
        var status: String? = null
        var userUpgradePeriodCardPurchaseId = 0
    }
}
