package com.android.star.model.mine

/**
 * RenewsStareCardModel
 */
data class RenewsStareCardModel(
    var isFinish: Boolean,
    var type: String?
)
