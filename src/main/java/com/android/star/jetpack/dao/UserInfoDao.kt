/*
 * Reads and writes UserResponseModel rows in the userinfo table: insert or replace, observe,
 * delete by userId, or delete all.
 */
package com.android.star.jetpack.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.star.model.mine.UserResponseModel

@Dao
interface UserInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: UserResponseModel)

    /**
     * If the table has several rows, only the first is emitted.
     */
    @Query("select * from userinfo")
    fun getUserInfo(): LiveData<UserResponseModel>

    @Query("DELETE FROM userinfo WHERE userId = :id")
    fun deleteById(id: Int)

    @Query("DELETE FROM userinfo")
    fun clear()

}
