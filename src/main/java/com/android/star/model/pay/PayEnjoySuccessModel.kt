/*
 * Has the same shape as PayCoinsSuccessModel: one required isPaySuccess Boolean.
 */
package com.android.star.model.pay

data class PayEnjoySuccessModel(var isPaySuccess: Boolean)
