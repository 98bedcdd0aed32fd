/*
 * Describes a purchased or rented commodity with its rental price, cycle description and rental
 * period.
 */
package com.android.star.model.star_coins

data class PurchaseResponse(
    val commodityBrandCn: String,
    val commodityName: String,
    val commoditySize: String,
    val cardType: String,
    val commodityThumbnail: String,
    val purchaseRentCycleDescription: String,
    val purchaseRentEndDatetime: Long?,
    val purchaseRentPrice: Double,
    val purchaseRentStartDatetime: Long
)
