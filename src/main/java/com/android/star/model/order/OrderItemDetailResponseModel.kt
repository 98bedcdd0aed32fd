/*
 * Holds the details of one rental order item as a Kotlin data class, so equality, hashing and copy
 * come from its constructor properties; only categoryName and categoryCode are var and can be
 * changed after construction.
 */
package com.android.star.model.order

/**
 * Seven nullable properties default to null and may be left out when constructing; thumbnail is
 * nullable but has no default, so callers must still pass it.
 */
data class OrderItemDetailResponseModel (
        val brandNameCn: String ,
        val brandNameEn: String ,
        val commodityId: Int ,
        val minimumRentNum: Int ,
        val commodityName: String ,
        val commodityQuota: Int ,
        val rentStartFromNow: Int ,
        val deposit: Double? = null , //押金
        val evaluateStatus: String ,
        val id: Int ,
        val orderType: String? = null , //订单类型
        val payTotalAmount: Double? = null ,
        val actullyAmount: Double? = null ,
        val purchaseCreateTime: Long ,
        val receiveCityCode: String ,
        val remainTime: String? = null ,
        val rentCycleDescription: String ,
        val rentEndDatetime: Long? = null ,
        val rentMethod: String ,
        val rentPrice: Double? = null , //租金
        val rentStartDatetime: Long ,
        val earlyRentDay: Long ,
        val returnCityCode: String ,
        val size: String ,
        val status: String ,
        var categoryName: String ,
        var categoryCode: String ,
        val statusDescription: String ,
        val thumbnail: String?
        )
