package com.android.star.model.base

/**
 * @description： 联系平台
 */
data class SwitchCallCustomerModel(var isCall: Boolean = false, var phone: String? = null)
