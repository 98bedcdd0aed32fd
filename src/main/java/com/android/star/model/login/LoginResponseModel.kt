/*
 * Login response carrying the user id, access token and refresh token, on top of
 * BaseResponseModel.
 */
package com.android.star.model.login

import com.android.star.model.base.BaseResponseModel

data class LoginResponseModel(
    val userId: String,
    val refresh_token: String,
    val token: String
) : BaseResponseModel()
