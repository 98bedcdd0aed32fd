package com.android.star.model.base

/**
 * 基础回调结构
 */
data class BaseResponseModelRoomType(
    var id: Int = 0,
    var code: String? = null,
    var message: String? = null,
    var url: String? = null
)
