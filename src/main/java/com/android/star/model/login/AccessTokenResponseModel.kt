package com.android.star.model.login

/**
 * WeChat OAuth reply (no envelope): errcode 0 means success, otherwise errmsg says why.
 */
data class AccessTokenResponseModel(
    var access_token: String? = null,
    var refresh_token: String? = null,
    var openid: String? = null,
    var unionid: String? = null,
    var errcode: Int = 0,
    var errmsg: String? = null
)
