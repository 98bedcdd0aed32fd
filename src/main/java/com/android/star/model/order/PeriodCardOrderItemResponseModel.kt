/*
 * Item record for a period card order with prices, size, brand names and shelve status; only
 * commodityCategoryName is mutable, and freezedQuota is 0 when not passed.
 */
package com.android.star.model.order

data class PeriodCardOrderItemResponseModel(
    val commodityCwmsCode: String,
    val marketPrice: Double,
    val commoditySize: String,
    val src: String,
    val thumbnail: String,
    val minimumRentNum: Int,
    val freezedQuota: Int = 0,
    val weight: Any,
    val shelveStatusDescription: String,
    val series: String,
    val name: String,
    val brandNameEn: String,
    val model: String,
    val rentCycleDescription: String,
    val id: Int,
    val rentPrice: Double,
    val shelveStatus: String,
    var commodityCategoryName: String,
    val brandNameCn: String
)
