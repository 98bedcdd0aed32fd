package com.android.star.model.base

/**
 * 基础回调结构: BaseSmartSubscriber compares status as text and passes message to handleFailure.
 */
open class BaseResponseModel(
    var status: String? = null,
    var message: String? = null
)
