/*
 * Holds two integer ids plus a pay channel string, all non-null.
 */
package com.android.star.model.star_coins

data class StarCoinsPurchaseResponseModel(
    val starCoinConfigInfoId: Int,
    val userStarCoinPurchaseId: Int,
    val userPayChannel:String
)
