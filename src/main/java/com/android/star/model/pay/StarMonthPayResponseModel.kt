/*
 * Holds a reply with an integer status, an optional message and an optional nested bean whose
 * payment fields are all nullable strings.
 */
package com.android.star.model.pay

data class StarMonthPayResponseModel(
        var status: Int = 0,
        var message: String? = null,
        var data: DataBean? = null
) {

    data class DataBean(
            var result: String? = null,
            var outTradeNo: String? = null,
            var appid: String? = null,
            var noncestr: String? = null,
            var partnerid: String? = null,
            var prepayid: String? = null,
            var sign: String? = null,
            var timestamp: String? = null
    )
}
