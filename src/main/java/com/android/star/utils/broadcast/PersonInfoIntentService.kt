/*
 * Fires three requests when started: user info, coupon rights of type COUPON, and shopping bag
 * contents. Each request is sent with the saved access token and handed to its own subscriber.
 */
package com.android.star.utils.broadcast

import android.app.IntentService
import android.content.Intent
import com.android.star.utils.SPCache
import com.android.star.utils.network.StarHttpMethod
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PersonInfoIntentService : IntentService("javaClass") {
    override fun onHandleIntent(intent: Intent?) {
        //获得用户信息
        val userInfoSubscription = StarHttpMethod.getApiService()
            ?.getUserInfo(SPCache.readValue("access_token", ""))
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
        // If getApiService yields null, the safe calls skip that request without any error.
        userInfoSubscription?.subscribe(UserInfoSubscriber())
        //获取优惠券
        val couponRightsSubscription = StarHttpMethod.getApiService()
            ?.getUserActivityRights(
                SPCache.readValue("access_token", ""),
                "COUPON"
            )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
        couponRightsSubscription?.subscribe(CouponRightsSubscriber())

        //购物袋
        val shoppingBagCommoditiesSubscription = StarHttpMethod.getApiService()
            ?.getShoppingBagCommodities(SPCache.readValue("access_token", ""))
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
        shoppingBagCommoditiesSubscription?.subscribe(ShoppingBagSubscriber())
    }
}
