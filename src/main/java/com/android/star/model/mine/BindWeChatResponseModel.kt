/*
 * Holds the reply to a WeChat binding request as a message and a status.
 */
package com.android.star.model.mine

data class BindWeChatResponseModel(
    /**
     * msg :
     * status : 1
     */
    val msg: String,
    val status: String
)
