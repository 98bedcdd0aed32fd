/*
 * Holds one deposit purchase confirmation as plain values: deposit, rent, discount and star coin
 * amounts plus commodity display text.
 */
package com.android.star.model.order

/**
 * Equality and copy compare all fields; only commodityCategoryName is a var, so it alone can
 * change after construction.
 */
data class ConfirmDepositPurchaseResponseModel(
    val depositAmount: Double,
    val commodityRentCycle: String,
    val commodityMarketPrice: Double,
    val commodityRentCycleDescription: String,
    val commodityRentPrice: Double,
    val depositActuallyAmount: Double,
    val totalPayRentAmount: Double,
    val commodityThumbnail: String,
    val commodityBrandNameEn: String,
    val discountAmount: Double,
    val discountStarCoinAmount: Double,
    val starCoinUsabelAmount: Double,
    val depositDiscountAmount: List<Double>,
    val commodityName: String,
    var commodityCategoryName: String,
    val commodityFreezedQuota: String,
    val receivedWaitDay: String,
    val starCoinDepositAmount: Double
)
