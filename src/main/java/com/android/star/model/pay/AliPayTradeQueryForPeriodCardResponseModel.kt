/*
 * Carries three nullable strings from an Alipay trade query on top of BaseResponseModel, each
 * defaulting to null so an empty instance can be built.
 */
package com.android.star.model.pay

import com.android.star.model.base.BaseResponseModel

data class AliPayTradeQueryForPeriodCardResponseModel(
    var tradeNo: String? = null, var outTradeNo: String? = null, var tradeStatus: String? = null
) : BaseResponseModel()
