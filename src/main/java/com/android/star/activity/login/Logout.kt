/*
 * Signs the current user out by clearing the analytics user id, the preference cache, the cached
 * user info and usable coupons, then routing to the login screen.
 */
package com.android.star.activity.login

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.jetpack.live.custom.UserDiscountCouponViewModel
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.utils.AntiShake
import com.android.star.utils.SPCache
import com.growingio.android.sdk.collection.GrowingIO

object Logout {
    fun logout() {
        // All steps are skipped when isRapidCall reports a repeated call.
        if (!AntiShake().isRapidCall()) {
            GrowingIO.getInstance().clearUserId()
            SPCache.clear()
            UserInfoViewModel.repository.clearUserInfo()
            UserDiscountCouponViewModel.repository.clearUsableCoupons()
            ARouter.getInstance().build("/login/LoginActivity").navigation()
        }
    }
}
