package com.android.star.model.home

/**
 * data is the unread message count shown on the badge.
 */
data class CornerMarkerResponseModel(
    var status: Int = 0,
    var data: Int = 0
)
