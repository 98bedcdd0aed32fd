/*
 * Holds mutable product-list query settings (attribute, category, quota and shelve-status filters,
 * subject, sort order, paging); an empty instance starts at page 1 with 10 items, ordered
 * "DEFAULT", subjectId -1.
 */
package com.android.star.model.product

import java.util.ArrayList

data class ProductRequestModelTemporary(
    var commodityAttrInfoList: ArrayList<CommodityAttrInfoBean> = arrayListOf(),
    var commodityCategoryId: Int? = null,
    var freezedQuotaList: ArrayList<Int> = arrayListOf(),
    var orderCondition: String = "DEFAULT",
    var page: Int = 1,
    var pageSize: Int = 10,
    var shelveStatusList: ArrayList<String> = arrayListOf(),
    var subjectId: Int = -1,
    var isCanFilter: Boolean = false,
    var type: String? = null,
    var subjectName: String? = null
)
