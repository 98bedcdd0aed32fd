/*
 * Holds withdrawal amounts per channel and totals for income, spending and payouts as Doubles;
 * each starts at 0.0 until it is assigned.
 */
package com.android.star.model.mine

class WithdrawalResponseModel {
    /**
     * 提现到微信的金额
     */
    var weixinAmount = 0.0

    /**
     * 提现到支付宝的金额
     */
    var alipayAmount = 0.0

    /**
     * 总收入
     */
    var rechargeSum = 0.0

    /**
     * 总消费
     */
    var consumeSum = 0.0

    /**
     * 总支出
     */
    var withdrawSum = 0.0
}
