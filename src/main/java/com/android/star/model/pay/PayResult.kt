package com.android.star.model.pay

/**
 * Reads the map the Alipay SDK's payV2 returns.
 */
class PayResult(rawResult: Map<String, String>) {

    val resultStatus: String? = rawResult["resultStatus"]
    val result: String? = rawResult["result"]
}
