package com.android.star.model.base

/**
 * 基础回调结构
 */
data class CreateDepositResponseModel<T>(
    var code: Int? = null,
    var message: String? = null,
    var url: String? = null,
    var status: Int? = 0,
    var data: T? = null

)
