/*
 * Opens one shared Room database with three tables and hands out its two DAOs. getDatabase builds
 * it once from the application context and registers a callback that runs each time Room opens the
 * database. The callback clears the user info and usable coupon tables on a background task, so
 * rows written in one session are gone after the next open. A change of schema version drops and
 * recreates the tables rather than migrating them.
 */
package com.android.star.jetpack

import android.content.Context
import android.os.AsyncTask
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.android.star.jetpack.dao.UserInfoDao
import com.android.star.jetpack.dao.UserUsableDiscountCouponDao
import com.android.star.model.base.BaseResponseModelRoomType
import com.android.star.model.mine.UserActivityRightsResponseModel
import com.android.star.model.mine.UserResponseModel

/**
 * The three entities are this database's tables. The schema is at version 7 and is not exported.
 */
@Database(
    entities = [BaseResponseModelRoomType::class, UserResponseModel::class, UserActivityRightsResponseModel.UsableResultBean::class],
    version = 7,
    exportSchema = false
)
abstract class StarRoomDatabase : RoomDatabase() {

    abstract fun getUserInfoDao(): UserInfoDao
    abstract fun getUserUsableDiscountCouponDao(): UserUsableDiscountCouponDao

    companion object {
        /**
         * Volatile so that an instance written inside the lock is seen by threads doing the
         * unlocked first check.
         */
        @Volatile
        private var instance: StarRoomDatabase? = null

        fun getDatabase(context: Context): StarRoomDatabase? {
            if (instance == null) {
                synchronized(StarRoomDatabase::class.java) {
                    // Checked again under the lock so that two threads which both saw null do not
                    // each build a database.
                    if (instance == null) {
                        instance = Room.databaseBuilder(
                            context.applicationContext,
                            StarRoomDatabase::class.java,
                            "com.android.star.db"
                        ).addCallback(sRoomDatabaseCallback)
                            .fallbackToDestructiveMigration()
                            .build()
                    }
                }
            }
            return instance
        }

        private val sRoomDatabaseCallback = object : RoomDatabase.Callback() {
                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)
                    // Clears only if instance is already assigned; execute runs the deletes off
                    // the main thread, where Room refuses queries by default.
                    instance?.let { PopulateDbAsync(it).execute() }
                }
            }

        private class PopulateDbAsync(db: StarRoomDatabase) :
            AsyncTask<Void, Void, Void>() {
            private val userInfoDao = db.getUserInfoDao()
            private val userUsableDiscountCouponDao = db.getUserUsableDiscountCouponDao()

            override fun doInBackground(vararg params: Void): Void? {
                userInfoDao.clear()
                userUsableDiscountCouponDao.clear()
                return null
            }
        }
    }
}
