/*
 * Moves user info between the Room DAO and the server. Reads come from one LiveData query fetched
 * at construction, while saves, clears and deletes each run their DAO call on a new thread without
 * waiting for it. requestUserInfo fetches from the server and passes the response to
 * UserInfoSubscriber.
 */
package com.android.star.jetpack.repository

import android.app.Application

import androidx.lifecycle.LiveData

import com.android.star.jetpack.StarRoomDatabase
import com.android.star.jetpack.dao.UserInfoDao
import com.android.star.model.mine.UserResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.broadcast.UserInfoSubscriber
import com.android.star.utils.network.StarHttpMethod

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserInfoRepository(application: Application) {

    private val userInfo: LiveData<UserResponseModel>
    private var userInfoDao: UserInfoDao? = null


    init {
        val db = StarRoomDatabase.getDatabase(application)
        if (db != null) {
            userInfoDao = db.getUserInfoDao()
        }
        // The query runs once here, and every getUserInfo call returns this same LiveData
        // instance.
        userInfo = userInfoDao!!.getUserInfo()
    }

    /**
     * 获取数据库数据
     */
    fun getUserInfo(): LiveData<UserResponseModel> {
        return userInfo
    }

    /**
     * 保存到数据库
     */
    fun saveUserInfo(userResponseModel: UserResponseModel) {
        if (userInfoDao != null) {
            // Observable.create defers the insert until subscription, and subscribeOn(newThread)
            // moves it off the caller's thread, so the caller returns before the row is written.
            Observable.create<Any?> { userInfoDao?.insert(userResponseModel) }
                .subscribeOn(Schedulers.newThread())
                .subscribe()
        }
    }

    /**
     * 从服务器获取并保存到数据库. The server answers for the user of the cached token, which is
     * the user with this id.
     */
    fun requestUserInfo(id: Int) {
        // The request carries only the stored access token, and UserInfoSubscriber handles the
        // response on the main thread. If getApiService returns null, no request is made.
        StarHttpMethod.getApiService()
            ?.getUserInfo(SPCache.readValue("access_token", ""))
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(UserInfoSubscriber())
    }

    /**
     * 清空数据库
     */

    fun clearUserInfo() {
        if (userInfoDao != null) {
            Observable.create<Any?> { userInfoDao?.clear() }
                .subscribeOn(Schedulers.newThread())
                .subscribe()
        }
    }

    /**
     * 根据 id 删除数据
     */
    fun deleteUserInfo(id: Int) {
        if (userInfoDao != null) {
            Observable.create<Any?> { userInfoDao?.deleteById(id) }
                .subscribeOn(Schedulers.newThread())
                .subscribe()
        }
    }
}
