/*
 * Response model carrying the count of orders still awaiting payment.
 */
package com.android.star.model.order

import com.android.star.model.base.BaseResponseModel

class UserPeriodCardPurchaseByStatusNumResponseModel:BaseResponseModel() {
    var witPayPurchaseNum:Int = 0//待支付订单数
}
