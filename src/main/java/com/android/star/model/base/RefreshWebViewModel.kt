package com.android.star.model.base

/**
 * @package：com.android.star.model.base
 * @description： 刷新H5
 */
data class RefreshWebViewModel(var url: String?)
