/*
 * Plain holder for one commodity attribute text with an optional brand and ids.
 */
package com.android.star.model.product

data class CommodityAttrInfo(
    val attr: String,
    val description: String?,
    var brandSrc: String? = null,
    var brandId: String? = null,
    var commodityId: String? = null,
    val id: Int? = null
)
