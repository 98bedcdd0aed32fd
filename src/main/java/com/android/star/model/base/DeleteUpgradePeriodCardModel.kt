package com.android.star.model.base

/**
 * Reply to deleting a period-card purchase: status is the text "200" on success, data the message.
 */
data class DeleteUpgradePeriodCardModel(
    var status: String? = null,
    var data: String? = null
)
