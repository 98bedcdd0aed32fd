package com.android.star.model.mine

/**
 * 无限期卡配置
 */
data class UnlimitedCardConfig(
    /**
     * id : 0
     * name : string
     * cycle : 0
     * unit : string
     * description : string
     * salePrice : 0
     * reducedPrice : 0
     * discountStr : 0
     * renewalPrice : 0
     * defaultStatus : string
     */

    var id: Int = 0,
    var name: String? = null,
    var cycle: Int = 0,
    var unit: String? = null,
    var description: String? = null,
    var salePrice: Int = 0,
    var reducedPrice: Int = 0,
    var discountStr: Double = 0.0,
    var renewalPrice: Int = 0,
    var defaultStatus: String? = null
)
