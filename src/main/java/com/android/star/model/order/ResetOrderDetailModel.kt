package com.android.star.model.order

/**
 * 重置订单详情
 */
data class ResetOrderDetailModel(
    var isReset: Boolean
)
