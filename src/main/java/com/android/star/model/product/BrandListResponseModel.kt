package com.android.star.model.product

/**
 * One index group of brands.
 */
data class BrandListResponseModel(var list: List<ScreeningBrandResponseModel>? = null)
