package com.android.star.model.base

/**
 * @package：com.android.star.model.base
 * @description： 配置的host bean
 */
data class HostConfigBean(
    val `data`: Data? = null,
    val message: String? = null,
    val status: Int? = null,
    val code: Int? = null,
    var throwable: Throwable? = null
)
