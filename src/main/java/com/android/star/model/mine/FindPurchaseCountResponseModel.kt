package com.android.star.model.mine

/**
 * Counts per purchase state; each stays zero until assigned.
 */
class FindPurchaseCountResponseModel {
    var inUse: Int = 0//使用中
    var pendingReceived: Int = 0//待收货
    var returnOnTheWay: Int = 0//归还中
    var investmentReturned: Int = 0//已归还
    var unusual: Int = 0//异常
}
