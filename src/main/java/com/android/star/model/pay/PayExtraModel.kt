/*
 * Groups payment result fields, and every property has a default, so PayExtraModel() works with no
 * arguments.
 */
package com.android.star.model.pay

data class PayExtraModel(
    var payStatus: Int = 0,
    var purchaseId: String? = null,
    var periodCardCategoryId: String? = null,
    var resultStatus: String? = null,
    var payment: String? = null
)
