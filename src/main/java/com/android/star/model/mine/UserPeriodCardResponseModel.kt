/*
 * Holds a period card's start and end times as strings, plus its total quota.
 */
package com.android.star.model.mine

class UserPeriodCardResponseModel {

    var endDateTime: String? = null
    var startDateTime: String? = null

    var totalQuota: Int = 0
}
