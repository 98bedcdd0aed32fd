package com.android.star.model.login

/**
 * WeChat token check reply: errcode 0 means the token is still valid.
 */
data class WeiXinInspectTokenResponseModel(var errcode: Int = 0)
