/*
 * Response to binding a mobile number, with user id, token and a new-user flag held as a string,
 * on top of BaseResponseModel.
 */
package com.android.star.model.login

import com.android.star.model.base.BaseResponseModel

data class BindMobileForWeChatUserResponseModel(
    val isNewUser: String,
    val userId: String,
    val token: String
) : BaseResponseModel()
