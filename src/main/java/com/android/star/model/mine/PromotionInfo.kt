/*
 * Plain data holder for promotion details, mostly nullable strings.
 */
package com.android.star.model.mine

/**
 * serialNo defaults to a new Any(), so two default instances differ under equals.
 */
data class PromotionInfo(
    var starPresentRate: String? = null,
    var validDaysDesc: String? = null,
    var rewardDesc: String? = null,
    var minRemainDay: String? = null,
    var remainDaysDesc: String? = null,
    var hasRight: String? = null,
    var maxRemainDay: String? = null,
    var payChannel: String? = null,
    var starPresent: String? = null,
    var validDays: String? = null,
    var serialNo: Any = Any()
)
