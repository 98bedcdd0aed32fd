/*
 * Holds the response to creating a period-card renewal purchase: a status and a message wrap the
 * new purchase id and its state, shown as WAIT_PAYMENT in the sample.
 */
package com.android.star.model.mine

class CreateUserRenewPeriodCardPurchaseModel {
    /**
     * status : 2000
     * message : success
     * data : {"userRenewPeriodCardPurchaseId":50,"status":"WAIT_PAYMENT"}
     */

    var status: Int = 0
    var message: String? = null
    var data: DataBean? = null

    class DataBean {
        /**
         * userRenewPeriodCardPurchaseId : 50
         * status : WAIT_PAYMENT
         */

        var userRenewPeriodCardPurchaseId: Int = 0
        var status: String? = null
    }
}
