/*
 * Request body that carries a single withdrawal amount as a Double.
 */
package com.android.star.model.mine

data class WithdrawalRequestModel(
    val amount: Double
)
