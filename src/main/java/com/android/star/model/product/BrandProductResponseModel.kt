/*
 * Pairs a count with a list of ProductResponseModel.CommodityListBean entries.
 */
package com.android.star.model.product

import java.util.ArrayList

data class BrandProductResponseModel(val count: Int,
                                     val list: ArrayList<ProductResponseModel.CommodityListBean>)
