/*
 * Data class wrapping one mutable Boolean, so equality and copy depend on that flag alone.
 */
package com.android.star.model.base

data class JumpLoginViewModel(
    // 是否立即跳转登录
    var isJumpLogin: Boolean
)
