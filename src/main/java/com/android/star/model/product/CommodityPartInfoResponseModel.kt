/*
 * Partial product data that extends BaseResponseModel; every field has a default, so fields left
 * unset stay null or 0, and publishFlag stays "YES".
 */
package com.android.star.model.product

import com.android.star.model.base.BaseResponseModel

data class CommodityPartInfoResponseModel(
    var thumbnail: String? = null,
    var CommodityBrandName: String? = null,
    var commodityFreezedQuota: Int = 0,
    var commodityName: String? = null,
    var commodityShelveStatus: String? = null,
    var commodityLabelName: String? = null,
    var commodityBackShelveNotifyStatus: String? = null,
    var publishFlag:String = "YES",
    var id: Int = 0,
    var img: String? = null,
    val rentPrice: Double? = null,
    var labels: MutableList<String>? = null
) : BaseResponseModel()
