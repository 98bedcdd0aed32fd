/*
 * Holds one order's cost breakdown in read-only properties, with an optional list of AmountMap
 * rows that carry titles, prices and coupon fields.
 */
package com.android.star.model.order

/**
 * amountMap defaults to null when omitted, so callers must handle null as well as an empty list.
 */
data class CostBreakdownResponseModel(
    val rentMethod: String,
    val commodityBrandNameEn: String,
    val commodityMarketPrice: Double,
    val commodityName: String,
    val commodityRentCycle: String,
    val commodityRentCycleDescription: String,
    val commodityRentPrice: Double,
    val commodityThumbnail: String,
    val commodityUseAmount: Double,
    val discountAmount: Double,
    val payTotalAmount: Double,
    val postageAmount: Double,
    val purchaseRentDays: Int,
    val purchaseRentEndDatetime: Long,
    val purchaseRentPrice: Double,
    val purchaseRentStartDatetime: Long,
    val refundAmount: Double,
    val thumbnail: String,
    val amountMap: List<AmountMap>? = null
) {
    /**
     * price and isLine are var, and data-class equals and hashCode read them, so changing a row
     * stored in a hash set breaks lookups; price is typed Any and needs a type check before
     * numeric use.
     */
    data class AmountMap(
        val isRed: String,
        var price: Any,
        val title: String,
        val couponCode: String?,
        val couponName: String?,
        val last: String,
        var isLine: String,
        val content: String
    )
}
