/*
 * Handles the coupon-rights response by saving its usable coupons to the discount coupon
 * repository. Nothing is saved when data or usableResult is null, and failures are ignored.
 */
package com.android.star.utils.broadcast

import com.android.star.jetpack.live.custom.UserDiscountCouponViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.UserActivityRightsResponseModel
import com.android.star.utils.network.BaseSmartSubscriber

class CouponRightsSubscriber :
        BaseSmartSubscriber<NewBaseResponseModel<UserActivityRightsResponseModel>>() {

    override fun handleSuccess(t: NewBaseResponseModel<UserActivityRightsResponseModel>) {
        t.data?.usableResult?.let {
            UserDiscountCouponViewModel.repository.saveUsableCoupons(it)
        }
    }

    override fun handleFailure(failMsg: String) {
    }
}
