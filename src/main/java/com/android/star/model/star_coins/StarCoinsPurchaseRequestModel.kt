/*
 * Carries a nullable Double amount and a nullable pay channel string.
 */
package com.android.star.model.star_coins

data class StarCoinsPurchaseRequestModel(
    val rechargeAmount: Double?,
    val userPayChannel: String?
)
