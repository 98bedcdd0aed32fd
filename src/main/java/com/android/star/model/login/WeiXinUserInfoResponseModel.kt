/*
 * Three nullable fields, unionid, nickname and headimgurl, all null by default.
 */
package com.android.star.model.login

data class WeiXinUserInfoResponseModel(
    var unionid: String? = null,
    var nickname: String? = null,
    var headimgurl: String? = null
)
