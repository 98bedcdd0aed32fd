/*
 * Wraps a single list of brand response models.
 */
package com.android.star.model.product

data class ScreenResponseModel(val filtrationAllCommodityBrandList: List<BrandListResponseModel>)
