package com.android.star.model.base

/**
 * @package：com.android.star.model.base
 * @description：网络连接状态
 */
data class NetworkStatusModel(
    var isConnected: Boolean
)
