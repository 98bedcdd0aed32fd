/*
 * Holds one commodity's list data: id, names, label, thumbnail, shelve and notify statuses, and
 * freezedQuota.
 */
package com.android.star.model.home

data class Commodity(
    val commodityBackShelveNotifyStatus: String,
    val commodityBrandNameEn: String,
    val commodityId: Int,
    val freezedQuota: Int,
    val label: String,
    val name: String,
    val shelveStatus: String,
    val thumbnail: String
) {
}
