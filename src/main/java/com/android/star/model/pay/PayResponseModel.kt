/*
 * Holds a payment response's fields, all nullable strings that stay null unless they are set.
 */
package com.android.star.model.pay

data class PayResponseModel(
    var result: String? = null,
    var outTradeNo: String? = null,
    var appid: String? = null,
    var noncestr: String? = null,
    var partnerid: String? = null,
    var prepayid: String? = null,
    var sign: String? = null,
    var timestamp: String? = null
)
