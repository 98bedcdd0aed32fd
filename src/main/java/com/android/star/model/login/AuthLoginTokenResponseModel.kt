/*
 * Holds login token data as strings, including expires_in. Every field defaults to an empty
 * string, so a no-argument instance has no nulls.
 */
package com.android.star.model.login

data class AuthLoginTokenResponseModel(
    var access_token: String = "",
    var token_type: String = "",
    var refresh_token: String = "",
    var expires_in: String = "",
    var scope: String = "",
    var wechatUnionId: String = "",
    var id: String = "",
    var userName: String = "",
    var jti: String = "",
)
