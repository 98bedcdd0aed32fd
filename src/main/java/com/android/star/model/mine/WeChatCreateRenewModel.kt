/*
 * Holds the nullable string fields of a WeChat payment request; each stays null until it is set or
 * deserialized.
 */
package com.android.star.model.mine

import com.google.gson.annotations.SerializedName

class WeChatCreateRenewModel {
    var appid: String? = null
    var noncestr: String? = null

    /**
     * Gson reads and writes this field under the JSON key package, which is a Kotlin keyword and
     * so cannot be the property name.
     */
    @SerializedName("package")
    var packageX: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var sign: String? = null
    var timestamp: String? = null
}
