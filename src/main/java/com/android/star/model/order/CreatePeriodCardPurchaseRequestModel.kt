/*
 * Carries the parameters for creating a period card purchase; every field defaults to null except
 * orderType, which is mutable and defaults to "APP".
 */
package com.android.star.model.order

data class CreatePeriodCardPurchaseRequestModel(
    val appointmentReceiveStartDatetimeStr: String? = null,
    val appointmentReceiveEndDatetimeStr: String? = null,
    val timeType: String? = null,
    val shoppingBagIdsStr: String? = null,
    val userAddressId: Int? = null,
    var orderType: String = "APP"
)
