/*
 * Holds PurchaseOperateMap steps plus status, realName and a non-null mobile.
 */
package com.android.star.model.logistics

data class LogisticsDetailModel(
    var purchaseOperateMapList: MutableList<PurchaseOperateMap>? = null,
    var status: String? = null,
    var realName: String? = null,
    var mobile: String = ""
)
