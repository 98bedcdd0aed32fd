package com.android.star.model.mine

/**
 * StarShowResponseModel
 */
data class StarShowResponseModel(
    var type: String?
)
