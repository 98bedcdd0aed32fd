/*
 * Holds a finish flag and an optional type string.
 */
package com.android.star.model.mine

data class RisingStarCardResponseModel(
    var isFinish: Boolean,
    var type: String?
)
