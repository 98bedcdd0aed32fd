/*
 * Data holder for a renewal purchase response; every field has a default, so it can be built with
 * no arguments, renewal enabled.
 */
package com.android.star.model.mine

import java.util.ArrayList

data class EnjoyBuyRenewResponseModel(
    var enabledRenewal: Boolean? = true,
    var userSimpleInfoResponse: UserSimpleInfoResponse = UserSimpleInfoResponse(),
    var unlimitedCardConfig: ArrayList<UnlimitedCardConfig>? = null,
    var endDatetime: Long = 0,
    var defaultPrice: Int = 0,
    var defaultId: Int = 0
)
