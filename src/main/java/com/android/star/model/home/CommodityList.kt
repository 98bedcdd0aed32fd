/*
 * Pairs a count with product commodity entries; count is passed in, not computed from list.
 */
package com.android.star.model.home

import com.android.star.model.product.ProductResponseModel

data class CommodityList(val count:Int,val list: List<ProductResponseModel.CommodityListBean>)
