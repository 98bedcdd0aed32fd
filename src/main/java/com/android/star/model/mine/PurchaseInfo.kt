/*
 * Purchase record: nullable strings, with id and remain defaulting to 0.
 */
package com.android.star.model.mine

data class PurchaseInfo(
    var marketingPeriodCardCategoryId: String? = null,
    var payChannel: String? = null,
    var id: Int = 0,
    var remain: Int = 0,
    var renewPeriodCardStatus: String? = null,
    var serialNo: String? = null
)
