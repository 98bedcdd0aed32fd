/*
 * Wraps a coded response whose data lists each commodity's shelve and back-shelve notify statuses
 * for a user.
 */
package com.android.star.model.home

data class CommodityStatusModel(
    val code: Int,
    val message: String,
    val data: List<CommodityStatusBean>
) {
    data class CommodityStatusBean(
        val commodityBackShelveNotifyStatus: String,
        val commodityShelveStatus: String,
        val id: String,
        val userId: Int
    )
}
