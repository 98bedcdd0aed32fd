/*
 * Exposes the stored usable coupons as one process-wide LiveData. The repository is built from the
 * application instance when the object is first accessed, and the coupon query is set up once at
 * that point.
 */
package com.android.star.jetpack.live.custom

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.android.star.base.BaseApplication
import com.android.star.jetpack.repository.UserUsableDiscountCouponRepository
import com.android.star.model.mine.UserActivityRightsResponseModel

object UserDiscountCouponViewModel : ViewModel() {
    val repository = UserUsableDiscountCouponRepository(BaseApplication.instance)
    val usableCoupons: LiveData<List<UserActivityRightsResponseModel.UsableResultBean>> = repository.getUsableCoupons()

}
