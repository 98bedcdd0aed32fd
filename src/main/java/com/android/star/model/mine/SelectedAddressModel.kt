package com.android.star.model.mine

/**
 * 带index的地址类
 */
class SelectedAddressModel(
    var provinceIndex: Int,
    var cityIndex :Int,
    var areaIndex: Int,
    var id: Int
)
