package com.android.star.model.base

/**
 * @package：com.android.star.model.base
 * @description：是否隐藏主页的底部图标
 */
data class IsHideMainBottomViewModel(
    // 是否隐藏底部导航
    var isHideMainBottomView: Boolean
)
