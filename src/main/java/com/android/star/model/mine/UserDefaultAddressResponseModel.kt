/*
 * Holds a user's address: contact name and mobile, street address, a default flag, and province,
 * city, area, common-area, parent and topmost levels, each with name, code and id.
 */
package com.android.star.model.mine

/**
 * cityCode and provinceCode are non-null and have no defaults, so every constructor call must
 * supply them; all other fields fall back to null or 0.
 */
data class UserDefaultAddressResponseModel
    (
    var commonAreaNameCode: String? = null,
    var commonAreaName: String? = null,
    var address: String? = null,
    var defaultFlag: String? = null,
    val cityCode: String,
    var provinceCode: String,
    var mostSuperiorCommonAreaNameId: Int = 0,
    var mobile: String? = null,
    var cityId: Int = 0,
    var provinceId: Int = 0,
    var userId: Int = 0,
    var parentCommonAreaNameCode: String? = null,
    var mostSuperiorCommonAreaCode: String? = null,
    var areaCode: String? = null,
    var areaId: Int = 0,
    var cityName: String? = null,
    var areaName: String? = null,
    var parentCommonAreaName: String? = null,
    var commonAreaNameId: Int = 0,
    var name: String? = null,
    var mostSuperiorCommonAreaName: String? = null,
    var provinceName: String? = null,
    var parentCommonAreaNameId: Int = 0,
    var id: Int = 0
)
