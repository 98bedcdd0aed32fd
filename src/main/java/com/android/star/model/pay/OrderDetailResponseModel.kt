/*
 * Holds the detail of one order as a Kotlin data class, grouping amounts, commodity and brand
 * data, rent timing, the receive and return contacts, and status text.
 */
package com.android.star.model.pay

/**
 * Only the nullable properties default to null, so every other property must be passed in.
 * Equality, hashCode and copy cover all properties, including the four declared with var; changing
 * one of those after an instance is placed in a hashed collection alters its hash.
 */
data class OrderDetailResponseModel(

    val actullyAmount: Double? = null,

    val brandNameCn: String,

    val brandNameEn: String,

    val commodityId: Int,

    val commodityName: String,

    val commodityQuota: Int,

    val deposit: Double,   //保證金

    val discountAmount: Double,

    val evaluateStatus: String,//评价状态

    val id: Int,

    val newCommodity: List<Int>,

    val orderType: String? = null,

    val payChannel: String? = null,

    val payTotalAmount: Double? = null,

    val purchaseCreateTime: Long,

    val purchaseNo: String,

    val receiveAddress: String,//收貨地址

    val receiveAreaCode: String,

    val receiveCityCode: String,

    val receiveDateTime: String,

    val receivedWaitDay: Int,

    val receiveMobile: String,

    val receiveName: String,

    val remainTime: String? = null,

    val rentCycleDescription: String,

    val rentEndDatetime: Long? = null,

    val rentMethod: String,

    var minimumRentNum: Int,

    var rentStartFromNow: Int,

    val rentPrice: Double,//租金

    val rentStartDatetime: Long,

    val returnAddress: String? = null,//退回地址

    val returnAreaCode: String? = null,

    val returnCityCode: String? = null,

    val returnDatetime: String? = null,

    val returnMobile: String? = null,//退回電話

    val returnName: String? = null,

    val size: String,

    val earlyRentDay: Long,

    val status: String,

    var categoryName: String,

    var categoryCode: String,

    val statusDescription: String,

    val thumbnail: String,

    val marketPrice: Double

)
