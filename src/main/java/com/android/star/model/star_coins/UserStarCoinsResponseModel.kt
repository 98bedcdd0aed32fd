/*
 * Star-coin balance response: optional text plus total, usable and freezed amounts, each
 * defaulting to zero.
 */
package com.android.star.model.star_coins

data class UserStarCoinsResponseModel(
    val text: String? = null,
    val total: Double = 0.0,
    val usable: Double = 0.0,
    val freezed: Double = 0.0
) {
}
