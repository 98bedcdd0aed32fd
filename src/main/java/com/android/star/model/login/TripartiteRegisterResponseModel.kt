/*
 * Response to a third-party registration, whose token is null unless set.
 */
package com.android.star.model.login

import com.android.star.model.base.BaseResponseModel

data class TripartiteRegisterResponseModel(
    val token: String? = null
) : BaseResponseModel()
