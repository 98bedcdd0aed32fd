/*
 * Groups a CommodityList with a list of header image strings; both must be supplied.
 */
package com.android.star.model.home

data class ExperienceCommodityListResponseMoel(
    val commoditys: CommodityList,
    val headerImage: List<String>,
)
