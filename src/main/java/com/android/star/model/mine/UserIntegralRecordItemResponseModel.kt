package com.android.star.model.mine

import java.util.Date

/**
 * One points record; operateType is the sign ("+" or "-") shown before operateIntegral.
 */
data class UserIntegralRecordItemResponseModel(
    var description: String? = null,
    var createDateTime: Date? = null,
    var operateType: String? = null,
    var operateIntegral: Int = 0
)
