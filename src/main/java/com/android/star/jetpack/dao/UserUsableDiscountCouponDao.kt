/*
 * Reads and writes the usable_discount_coupon table: bulk insert or replace, observe as a list,
 * delete by name, or delete all.
 */
package com.android.star.jetpack.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.star.model.mine.UserActivityRightsResponseModel
import java.util.ArrayList

@Dao
interface UserUsableDiscountCouponDao {

    //替换策略-可选
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(users: ArrayList<UserActivityRightsResponseModel.UsableResultBean>)

    @Query("select * from usable_discount_coupon")
    fun getUsableCoupons(): LiveData<List<UserActivityRightsResponseModel.UsableResultBean>>

    /**
     * Removes every row whose couponName matches, so all duplicates of a name go at once.
     */
    @Query("DELETE FROM usable_discount_coupon WHERE couponName = :name")
    fun deleteByName(name: String)

    @Query("DELETE FROM usable_discount_coupon")
    fun clear()
}
