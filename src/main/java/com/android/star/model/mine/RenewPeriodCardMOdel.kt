/*
 * Holds a status, optional message and optional list of nested DataBean entries.
 */
package com.android.star.model.mine

class RenewPeriodCardMOdel {

    var status: Int = 0
    var message: String? = null
    var data: List<DataBean>? = null

    /**
     * Nested, not inner, so DataBean instances need no outer object.
     */
    class DataBean {
        var starPresentRate: String? = null
        var validDaysDesc: String? = null
        var rewardDesc: String? = null
        var minRemainDay: String? = null
        var remainDaysDesc: String? = null
        var hasRight: String? = null
        var maxRemainDay: String? = null
        var validDays: String? = null
    }

}
