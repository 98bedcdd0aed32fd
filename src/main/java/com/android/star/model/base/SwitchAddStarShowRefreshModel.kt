package com.android.star.model.base

/**
 * @package：com.android.star.model.base
 * @description：用于假如明现场的跳转,成功后刷新对应首页
 */
data class SwitchAddStarShowRefreshModel(
    var fromWhere: String? = null,
    var thumbnail: String? = null,
    var name: String? = null,
    var name_en: String? = null,
    var commodityId: String? = null,
    var freezedQuota: String? = null
)
