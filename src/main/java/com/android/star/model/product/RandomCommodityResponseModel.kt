/*
 * Pairs a count field with a list of commodity beans.
 */
package com.android.star.model.product

data class RandomCommodityResponseModel(val count: Int, val list: List<ProductResponseModel.CommodityListBean>)
