/*
 * Bundles a Double discount, text, channel string and a mutable StarCoinConfigInfo ArrayList.
 */
package com.android.star.model.star_coins

import java.util.ArrayList

data class StarCoinsResponseModel(
    val discount: Double,
    val shareOriginChannel: String,
    val starCoinConfigInfos: ArrayList<StarCoinConfigInfo>,
    val text: String
)
