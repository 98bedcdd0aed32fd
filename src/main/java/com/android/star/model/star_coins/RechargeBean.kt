/*
 * Immutable value holder for one record: Int sum, Long timestamp, string fields.
 */
package com.android.star.model.star_coins

data class RechargeBean(
    val category: String,
    val createDatetime: Long,
    val id: Int,
    val sum: Int,
    val type: String,
    val status:String,
    val userPayChannel:String
)
