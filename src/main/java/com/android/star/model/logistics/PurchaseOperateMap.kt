package com.android.star.model.logistics

/**
 * One step of an order's logistics timeline.
 */
data class PurchaseOperateMap(
    var title: String? = null,
    var createDatetime: String? = null,
    var description: String? = null
)
