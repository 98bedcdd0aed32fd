/*
 * Deposit records grouped into three lists that share one element type, plus a Double total.
 */
package com.android.star.model.mine

data class UserTotalDepositResponseModel(
    val FREEZE: List<FREEZE>,
    val REFUND: List<FREEZE>,
    val REFUNDED: List<FREEZE>,//已退款
    val totalDeposit: Double//总押金
)
