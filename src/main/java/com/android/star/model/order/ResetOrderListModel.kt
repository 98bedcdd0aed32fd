package com.android.star.model.order

/**
 * 重置订单列表
 */
data class ResetOrderListModel(
    var isReset: Boolean
)
