/*
 * One consumption record, with its amount, type, timestamp and nested purchase details.
 */
package com.android.star.model.star_coins

data class ConsumeBean(
    val category: String,
    val createDatetime: Long,
    val id: Int,
    val purchaseResponse: PurchaseResponse,
    val sum: String,
    val type: String
)
