/*
 * Carries commodity, order and commodity-version identifiers, all as strings.
 */
package com.android.star.model.mine

data class NumDayRequestModel(val commodityId: String, val orderId: String, val commodityVersionId: String)
