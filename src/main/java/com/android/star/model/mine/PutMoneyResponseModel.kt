/*
 * Status code defaulting to 0 with a non-null message text.
 */
package com.android.star.model.mine

data class PutMoneyResponseModel(var status: Int = 0, var message: String = "")
