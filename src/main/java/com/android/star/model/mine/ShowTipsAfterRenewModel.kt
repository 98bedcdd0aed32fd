/*
 * Carries nullable card, reward and tip strings plus an end time.
 */
package com.android.star.model.mine

data class ShowTipsAfterRenewModel(
    var cardName: String? = null,
    var rewardDesc: String? = null,
    var showTips: String? = null,
    var endTime: Long = 0
)
