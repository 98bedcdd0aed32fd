/*
 * Immutable record pairing freezedQuota and rentCycle with a Double rentPrice.
 */
package com.android.star.model.product

data class CommodityInfo(
    val freezedQuota: Int,
    val rentCycle: String,
    val rentPrice: Double,
)
