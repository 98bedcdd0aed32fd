/*
 * Immutable brand record with Chinese and English names, brandSrc and logoSrc.
 */
package com.android.star.model.product

data class CommodityBrand(
    val brandSrc: String,
    val commodityBrandNameCn: String,
    val commodityBrandNameEn: String,
    val logoSrc: String,
)
