/*
 * Bundles a screening state as mutable fields: a nullable index, a reset flag defaulting to false,
 * and nullable category, model and brand lists.
 */
package com.android.star.model.product

data class OnSaveScreenModels(var index: Int? = null,
                              var isReset: Boolean = false,
                              var commodityCategoryList: ArrayList<CommodityCategory>? = null,
                              var models: ArrayList<ProductScreeningItemModel>? = null,
                              var brandList: List<AttrInfo>? = null)
