package com.android.star.model.base

/**
 * @package：com.android.star.model.base
 */
data class NewBaseResponseModel<out T>(
    var code: Int? = null,
    var message: String? = null,
    var url: String? = null,
    var status: Int? = 0,
    var data: @UnsafeVariance T? = null
)
