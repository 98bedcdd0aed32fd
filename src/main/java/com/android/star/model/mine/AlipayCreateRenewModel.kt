package com.android.star.model.mine

/**
 * result is the signed order string handed to the Alipay SDK.
 */
data class AlipayCreateRenewModel(var result: String? = null)
