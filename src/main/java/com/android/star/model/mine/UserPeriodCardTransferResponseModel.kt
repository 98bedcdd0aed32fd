/*
 * Extends the base response model with one countersign string, which stays null until set.
 */
package com.android.star.model.mine

import com.android.star.model.base.BaseResponseModel

class UserPeriodCardTransferResponseModel : BaseResponseModel() {
    var countersign: String? = null//口令
}
