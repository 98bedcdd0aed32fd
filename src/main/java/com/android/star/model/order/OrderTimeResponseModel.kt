/*
 * Order time response: nullable optional and random parts, non-null serverTime.
 */
package com.android.star.model.order

data class OrderTimeResponseModel(
    val optional: Optional?,
    val random: Random?,
    val serverTime: Long
)
