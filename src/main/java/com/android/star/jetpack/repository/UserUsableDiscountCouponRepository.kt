/*
 * Keeps the user's usable discount coupons in Room. Reads share one LiveData query created at
 * construction, and inserts, clears and deletes each run their DAO call on a fresh thread without
 * waiting for it to finish.
 */
package com.android.star.jetpack.repository

import android.app.Application

import androidx.lifecycle.LiveData

import com.android.star.jetpack.StarRoomDatabase
import com.android.star.jetpack.dao.UserUsableDiscountCouponDao
import com.android.star.model.mine.UserActivityRightsResponseModel

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class UserUsableDiscountCouponRepository constructor(application: Application) {

    private val usableCoupons:
            LiveData<List<UserActivityRightsResponseModel.UsableResultBean>>
    private var couponDao: UserUsableDiscountCouponDao? = null

    init {
        val db = StarRoomDatabase.getDatabase(application)
        if (db != null) {
            couponDao = db.getUserUsableDiscountCouponDao()
        }
        // Every getUsableCoupons call returns this one LiveData instance.
        usableCoupons = couponDao!!.getUsableCoupons()
    }


    /**
     * 获取数据库数据
     */
    fun getUsableCoupons():
            LiveData<List<UserActivityRightsResponseModel.UsableResultBean>> {
        return usableCoupons
    }


    /**
     * 保存到数据库
     */
    fun saveUsableCoupons(usableResultBeans: ArrayList<UserActivityRightsResponseModel.UsableResultBean>) {
        if (couponDao != null) {
            // The whole list goes to the DAO in one insertAll call on a new thread, so the caller
            // returns before it is written.
            Observable.create<Any?> { couponDao?.insertAll(usableResultBeans) }
                .subscribeOn(Schedulers.newThread())
                .subscribe()
        }
    }


    /**
     * 清空数据库
     */
    fun clearUsableCoupons() {
        if (couponDao != null) {
            // Clearing runs asynchronously, so a read made right after may still see the old rows.
            Observable.create<Any?> { couponDao?.clear() }
                .subscribeOn(Schedulers.newThread())
                .subscribe()
        }
    }

    /**
     * 根据 id 删除数据
     */
    fun deleteCoupon(id: String) {
        if (couponDao != null) {
            // The id string is passed straight to deleteByName.
            Observable.create<Any?> { couponDao?.deleteByName(id) }
                .subscribeOn(Schedulers.newThread())
                .subscribe()
        }
    }
}
