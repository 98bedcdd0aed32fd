/*
 * Gives Room its concrete open helper, change tracking and DAO access for three tables: base,
 * user_info and user_discount_coupon. createOpenHelper wraps a RoomOpenHelper delegate at schema
 * version 7 that creates, drops and checks these tables, and passes it to the configured SQLite
 * open helper factory. When the database opens, the delegate records the connection and starts the
 * invalidation tracker, which createInvalidationTracker points at the same three tables. Each DAO
 * getter builds its DAO lazily, at most once per database instance, and then returns the shared
 * one.
 */
package com.android.star.jetpack;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.android.star.jetpack.dao.UserInfoDao;
import com.android.star.jetpack.dao.UserInfoDao_Impl;
import com.android.star.jetpack.dao.UserUsableDiscountCouponDao;
import com.android.star.jetpack.dao.UserUsableDiscountCouponDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class StarRoomDatabase_Impl extends StarRoomDatabase {
  /**
   * Cached DAO. It is volatile so that the unlocked null check in the getter sees an instance that
   * was fully built and written under the lock.
   */
  private volatile UserInfoDao _userInfoDao;

  private volatile UserUsableDiscountCouponDao _userUsableDiscountCouponDao;

  /**
   * Room calls this once to build the helper that opens the database file. The delegate below
   * decides what happens on create, open and migration.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 7. The first of the two strings passed after it is the
    // same identity hash that createAllTables writes into room_master_table, and RoomOpenHelper
    // compares the two to decide whether the schema on disk matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted base row. In the next table,
        // id is a plain NOT NULL primary key, so its value comes from the inserted model.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `base` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `message` TEXT, `url` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`token` TEXT, `realName` TEXT, `realNameAuthStatus` TEXT, `safePassword` TEXT, `nickName` TEXT, `headImage` TEXT, `idCardNo` TEXT, `mobile` TEXT, `type` TEXT, `realNameAuthStatusName` TEXT, `wxUnionId` TEXT, `status` TEXT, `userAuthType` TEXT, `userAuthTypeCode` TEXT, `passportNo` TEXT, `hasBindWX` TEXT, `id` INTEGER NOT NULL, `totalIntegral` INTEGER, `shareOriginChannel` TEXT, `userCouponSize` INTEGER, PRIMARY KEY(`id`))");
        // The coupon key id is TEXT, not INTEGER. Apart from the key, isSelected is the only
        // column here declared NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_discount_coupon` (`code` TEXT, `name` TEXT, `description` TEXT, `id` TEXT NOT NULL, `status` TEXT, `isSelected` INTEGER NOT NULL, `childId` INTEGER, `startDatetime` TEXT, `endDatetime` TEXT, `limitQuota` TEXT, PRIMARY KEY(`id`))");
        // room_master_table stores the schema identity. INSERT OR REPLACE with a fixed row id
        // keeps it to a single row that is overwritten each time the tables are created.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ec68ea0c0924f00b4c8737b9f1b9a8d7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped. room_master_table is kept, because
        // createAllTables replaces its row when the tables are rebuilt.
        _db.execSQL("DROP TABLE IF EXISTS `base`");
        _db.execSQL("DROP TABLE IF EXISTS `user_info`");
        _db.execSQL("DROP TABLE IF EXISTS `user_discount_coupon`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered. The loop uses an index and a
        // cached size, not an iterator.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is set up and before callbacks run, so that
        // code reached from onOpen can already use the database.
        mDatabase = _db;
        // The invalidation tracker is set up on this connection. Without it, the LiveData queries
        // in the DAOs would never be told about writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected TableInfo for each table and compares it with what TableInfo.read
        // finds on disk. Any difference in column type, nullability, key position, foreign keys or
        // indices throws. The checks run in the order base, user_info, user_discount_coupon, and
        // the first mismatch stops the rest.
        final HashMap<String, TableInfo.Column> _columnsBase = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, type affinity, notNull and position in the primary key. Here
        // id is NOT NULL and key column 1, while 0 marks a column outside the key.
        _columnsBase.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBase.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsBase.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsBase.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBase = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBase = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBase = new TableInfo("base", _columnsBase, _foreignKeysBase, _indicesBase);
        final TableInfo _existingBase = TableInfo.read(_db, "base");
        if (! _infoBase.equals(_existingBase)) {
          throw new IllegalStateException("Migration didn't properly handle base(com.android.star.model.base.BaseResponseModelRoomType).\n"
                  + " Expected:\n" + _infoBase + "\n"
                  + " Found:\n" + _existingBase);
        }
        // The capacity of 20 equals the number of user_info columns put below and in the CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(20);
        _columnsUserInfo.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsUserInfo.put("realName", new TableInfo.Column("realName", "TEXT", false, 0));
        _columnsUserInfo.put("realNameAuthStatus", new TableInfo.Column("realNameAuthStatus", "TEXT", false, 0));
        _columnsUserInfo.put("safePassword", new TableInfo.Column("safePassword", "TEXT", false, 0));
        _columnsUserInfo.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0));
        _columnsUserInfo.put("headImage", new TableInfo.Column("headImage", "TEXT", false, 0));
        _columnsUserInfo.put("idCardNo", new TableInfo.Column("idCardNo", "TEXT", false, 0));
        _columnsUserInfo.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsUserInfo.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsUserInfo.put("realNameAuthStatusName", new TableInfo.Column("realNameAuthStatusName", "TEXT", false, 0));
        _columnsUserInfo.put("wxUnionId", new TableInfo.Column("wxUnionId", "TEXT", false, 0));
        _columnsUserInfo.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsUserInfo.put("userAuthType", new TableInfo.Column("userAuthType", "TEXT", false, 0));
        _columnsUserInfo.put("userAuthTypeCode", new TableInfo.Column("userAuthTypeCode", "TEXT", false, 0));
        _columnsUserInfo.put("passportNo", new TableInfo.Column("passportNo", "TEXT", false, 0));
        _columnsUserInfo.put("hasBindWX", new TableInfo.Column("hasBindWX", "TEXT", false, 0));
        _columnsUserInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserInfo.put("totalIntegral", new TableInfo.Column("totalIntegral", "INTEGER", false, 0));
        _columnsUserInfo.put("shareOriginChannel", new TableInfo.Column("shareOriginChannel", "TEXT", false, 0));
        _columnsUserInfo.put("userCouponSize", new TableInfo.Column("userCouponSize", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(_db, "user_info");
        if (! _infoUserInfo.equals(_existingUserInfo)) {
          throw new IllegalStateException("Migration didn't properly handle user_info(com.android.star.model.mine.UserResponseModel).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsUserDiscountCoupon = new HashMap<String, TableInfo.Column>(10);
        _columnsUserDiscountCoupon.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsUserDiscountCoupon.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUserDiscountCoupon.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsUserDiscountCoupon.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUserDiscountCoupon.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        // isSelected is the one non-key column with notNull true. This matches its NOT NULL in
        // createAllTables, and changing either one alone would make validation throw.
        _columnsUserDiscountCoupon.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0));
        _columnsUserDiscountCoupon.put("childId", new TableInfo.Column("childId", "INTEGER", false, 0));
        _columnsUserDiscountCoupon.put("startDatetime", new TableInfo.Column("startDatetime", "TEXT", false, 0));
        _columnsUserDiscountCoupon.put("endDatetime", new TableInfo.Column("endDatetime", "TEXT", false, 0));
        _columnsUserDiscountCoupon.put("limitQuota", new TableInfo.Column("limitQuota", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDiscountCoupon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDiscountCoupon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDiscountCoupon = new TableInfo("user_discount_coupon", _columnsUserDiscountCoupon, _foreignKeysUserDiscountCoupon, _indicesUserDiscountCoupon);
        final TableInfo _existingUserDiscountCoupon = TableInfo.read(_db, "user_discount_coupon");
        if (! _infoUserDiscountCoupon.equals(_existingUserDiscountCoupon)) {
          throw new IllegalStateException("Migration didn't properly handle user_discount_coupon(com.android.star.model.mine.UserActivityRightsResponseModel.UsableResultBean).\n"
                  + " Expected:\n" + _infoUserDiscountCoupon + "\n"
                  + " Found:\n" + _existingUserDiscountCoupon);
        }
      }
    }, "ec68ea0c0924f00b4c8737b9f1b9a8d7", "bb15a5383623087c56a809c7205124fc");
    // The file name comes from the Room configuration, and the open callback built above is
    // attached so that create, upgrade and open all go through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must cover every entity table. If a table is left out, writes to it would not
    // refresh observing queries.
    return new InvalidationTracker(this, "base","user_info","user_discount_coupon");
  }

  @Override
  public void clearAllTables() {
    // The main-thread check runs before any write is opened.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `base`");
      _db.execSQL("DELETE FROM `user_info`");
      _db.execSQL("DELETE FROM `user_discount_coupon`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint is run, and VACUUM follows only when no
      // outer transaction is still open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking on this: the fast path skips the lock once the DAO exists, and the
   * second null check under the lock stops two threads from each creating one.
   */
  @Override
  public UserInfoDao getUserInfoDao() {
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDao_Impl(this);
        }
        return _userInfoDao;
      }
    }
  }

  @Override
  public UserUsableDiscountCouponDao getUserUsableDiscountCouponDao() {
    // Same lazy, once-only creation as getUserInfoDao, guarded by the same lock on this.
    if (_userUsableDiscountCouponDao != null) {
      return _userUsableDiscountCouponDao;
    } else {
      synchronized(this) {
        if(_userUsableDiscountCouponDao == null) {
          _userUsableDiscountCouponDao = new UserUsableDiscountCouponDao_Impl(this);
        }
        return _userUsableDiscountCouponDao;
      }
    }
  }
}
