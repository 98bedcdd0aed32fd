/*
 * Holds a product list reply, a total count plus optional items, each item nesting brand and
 * rental details.
 */
package com.android.star.model.product

/**
 * Both fields have defaults (0 and null), so a reply can be built with neither, and list must be
 * null-checked before use.
 */
data class ProductResponseModel(
    val count: Int = 0,
    val list: List<CommodityListBean>? = null
) {
    /**
     * Only commodityBackShelveNotifyStatus is mutable; labels and thumbnail may be null.
     */
    data class CommodityListBean(
        val avaliableDays: Int,
        val collected: Boolean,
        var commodityBackShelveNotifyStatus: String? = null,
        val commodityBrand: CommodityBrand,
        val commodityDeposit: Double,
        val commodityInfo: CommodityInfo,
        val id: String,
        val labels: List<String>? = null,
        val marketPrice: Double,
        val name: String,
        val recommendDescription: String,
        val shelveStatus: String,//是否可租
        val src: String,
        val minimumRentNum: Int,//起租租期
        val thumbnail: String?
    )

    /**
     * rentPrice is nullable, unlike the other prices here.
     */
    data class CommodityInfo(
        val freezedQuota: Int,
        val rentCycle: String,
        val rentPrice: Double?
    )

    data class CommodityBrand(
        val commodityBrandId: Int,
        val commodityBrandNameCn: String,
        val commodityBrandNameEn: String,
        val logoSrc: String
    )
}
