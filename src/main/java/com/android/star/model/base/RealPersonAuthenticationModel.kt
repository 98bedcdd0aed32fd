package com.android.star.model.base

/**
 * @description： 实人认证
 */
data class RealPersonAuthenticationModel (var isStart: Boolean)
