package com.android.star.model.order

/**
 * A star card on sale: type is e.g. SIX_STAR, quota the number of stars.
 */
data class MarketingPeriodCardCategoryListResponseModel(
    var id: String? = null,
    var type: String? = null,
    var price: Double = 0.0,
    var priceOfDay: Double = 0.0,
    var quota: Int = 0
)
