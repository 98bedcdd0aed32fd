package com.android.star.model.order

/**
 * 刷新订单
 */
data class RefreshOrderModel(
    var isFinish: Boolean
)
