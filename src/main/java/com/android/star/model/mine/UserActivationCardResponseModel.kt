/*
 * Holds one activation card record for a user, with its code, card number, price, validity window
 * and audit fields.
 */
package com.android.star.model.mine

class UserActivationCardResponseModel {
    var activeCode: String? = null
    var activeFlag: String? = null
    var cardNo: String? = null
    var createBy: Int = 0
    var createDatetime: String? = null
    /**
     * Unlike the other timestamps, the end time is a number rather than a string.
     */
    var endDatetime: Long = 0
    var expirationDate: String? = null
    var id: Int = 0
    var salePrice: Int = 0
    var startDatetime: String? = null
    var status: String? = null
    var unlimitedCardConfigId: Int = 0
    var updateBy: Int = 0
    var updateDatetime: String? = null
    var userId: Int = 0
    var version: Int = 0
}
