/*
 * Reads and writes user_info rows for UserResponseModel through Room. An insertion adapter binds
 * all 20 columns of a model, two shared statements delete one row by id or every row, and each
 * write runs in its own transaction on __db. getUserInfo returns LiveData that computes on the
 * query executor. On its first run it registers a weak observer on user_info, so later writes to
 * that table, including this DAO's own inserts and deletes, make it query again.
 */
package com.android.star.jetpack.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.star.model.mine.UserResponseModel;

import java.util.Set;

public final class UserInfoDao_Impl implements UserInfoDao {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE statement, and binds a model's fields to it for each
   * insert call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserResponseModel;

  /**
   * SharedSQLiteStatement reuses one compiled statement. Every acquire must be matched by a
   * release, which is why the delete methods release in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserResponseModel = new EntityInsertionAdapter<UserResponseModel>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 20 in bind. For example, id is
        // placeholder 17. OR REPLACE means inserting a model whose id already exists replaces that
        // whole row.
        return "INSERT OR REPLACE INTO `user_info`(`token`,`realName`,`realNameAuthStatus`,`safePassword`,`nickName`,`headImage`,`idCardNo`,`mobile`,`type`,`realNameAuthStatusName`,`wxUnionId`,`status`,`userAuthType`,`userAuthTypeCode`,`passportNo`,`hasBindWX`,`id`,`totalIntegral`,`shareOriginChannel`,`userCouponSize`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserResponseModel value) {
        // Every nullable String field follows this pattern: a null value binds SQL NULL, and
        // anything else binds the string at the placeholder matching its column position.
        if (value.getToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getToken());
        }
        if (value.getRealName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRealName());
        }
        if (value.getRealNameAuthStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRealNameAuthStatus());
        }
        if (value.getSafePassword() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSafePassword());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNickName());
        }
        if (value.getHeadImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHeadImage());
        }
        if (value.getIdCardNo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdCardNo());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMobile());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        if (value.getRealNameAuthStatusName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRealNameAuthStatusName());
        }
        if (value.getWxUnionId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWxUnionId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStatus());
        }
        if (value.getUserAuthType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserAuthType());
        }
        if (value.getUserAuthTypeCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUserAuthTypeCode());
        }
        if (value.getPassportNo() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPassportNo());
        }
        if (value.getHasBindWX() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getHasBindWX());
        }
        // id is bound without a null check, which matches the NOT NULL primary key column.
        stmt.bindLong(17, value.getId());
        // Integer fields are checked for null first, so that a null binds SQL NULL; otherwise the
        // value is unboxed into bindLong.
        if (value.getTotalIntegral() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getTotalIntegral());
        }
        if (value.getShareOriginChannel() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getShareOriginChannel());
        }
        if (value.getUserCouponSize() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getUserCouponSize());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQLite, == means the same as =. The single placeholder is bound to the id passed to
        // deleteById.
        final String _query = "DELETE FROM user_info where id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_info";
        return _query;
      }
    };
  }

  @Override
  public void insert(UserResponseModel info) {
    // If the adapter throws, setTransactionSuccessful is skipped, and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserResponseModel.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(int id) {
    // The statement is acquired before the transaction starts and released only after it ends, so
    // the shared statement is never handed out while this call still uses it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The int id is widened to long for bindLong at placeholder 1.
      _stmt.bindLong(_argIndex, id);
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void clear() {
    // Same acquire, transaction and release order as deleteById, with no arguments to bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<UserResponseModel> getUserInfo() {
    // Picks the row with the highest id. For example, if rows with ids 3 and 8 exist, row 8 is
    // returned. If the table is empty, the result is null.
    final String _sql = "SELECT * FROM user_info ORDER BY id DESC limit 1";
    // The query has no placeholders, so the argument count is 0. The same RoomSQLiteQuery object
    // is reused by every compute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor. getLiveData at the end returns the LiveData
    // that observers subscribe to.
    return new ComputableLiveData<UserResponseModel>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected UserResponseModel compute() {
        // The observer is created on the first compute only and kept in this field. Because the
        // tracker holds it weakly, this reference is what keeps it alive while the LiveData object
        // lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("user_info") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change reported for user_info marks the result stale, so compute runs again.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are looked up by name because the query uses SELECT *. getColumnIndexOrThrow
          // throws if the table lacks any expected column.
          final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
          final int _cursorIndexOfRealName = _cursor.getColumnIndexOrThrow("realName");
          final int _cursorIndexOfRealNameAuthStatus = _cursor.getColumnIndexOrThrow("realNameAuthStatus");
          final int _cursorIndexOfSafePassword = _cursor.getColumnIndexOrThrow("safePassword");
          final int _cursorIndexOfNickName = _cursor.getColumnIndexOrThrow("nickName");
          final int _cursorIndexOfHeadImage = _cursor.getColumnIndexOrThrow("headImage");
          final int _cursorIndexOfIdCardNo = _cursor.getColumnIndexOrThrow("idCardNo");
          final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfRealNameAuthStatusName = _cursor.getColumnIndexOrThrow("realNameAuthStatusName");
          final int _cursorIndexOfWxUnionId = _cursor.getColumnIndexOrThrow("wxUnionId");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfUserAuthType = _cursor.getColumnIndexOrThrow("userAuthType");
          final int _cursorIndexOfUserAuthTypeCode = _cursor.getColumnIndexOrThrow("userAuthTypeCode");
          final int _cursorIndexOfPassportNo = _cursor.getColumnIndexOrThrow("passportNo");
          final int _cursorIndexOfHasBindWX = _cursor.getColumnIndexOrThrow("hasBindWX");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTotalIntegral = _cursor.getColumnIndexOrThrow("totalIntegral");
          final int _cursorIndexOfShareOriginChannel = _cursor.getColumnIndexOrThrow("shareOriginChannel");
          final int _cursorIndexOfUserCouponSize = _cursor.getColumnIndexOrThrow("userCouponSize");
          final UserResponseModel _result;
          // moveToFirst fails when no row matched, which makes the result null. LIMIT 1 means at
          // most one row is ever mapped.
          if(_cursor.moveToFirst()) {
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            final String _tmpRealName;
            _tmpRealName = _cursor.getString(_cursorIndexOfRealName);
            final String _tmpRealNameAuthStatus;
            _tmpRealNameAuthStatus = _cursor.getString(_cursorIndexOfRealNameAuthStatus);
            final String _tmpSafePassword;
            _tmpSafePassword = _cursor.getString(_cursorIndexOfSafePassword);
            final String _tmpNickName;
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
            final String _tmpHeadImage;
            _tmpHeadImage = _cursor.getString(_cursorIndexOfHeadImage);
            final String _tmpIdCardNo;
            _tmpIdCardNo = _cursor.getString(_cursorIndexOfIdCardNo);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpRealNameAuthStatusName;
            _tmpRealNameAuthStatusName = _cursor.getString(_cursorIndexOfRealNameAuthStatusName);
            final String _tmpWxUnionId;
            _tmpWxUnionId = _cursor.getString(_cursorIndexOfWxUnionId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpUserAuthType;
            _tmpUserAuthType = _cursor.getString(_cursorIndexOfUserAuthType);
            final String _tmpUserAuthTypeCode;
            _tmpUserAuthTypeCode = _cursor.getString(_cursorIndexOfUserAuthTypeCode);
            final String _tmpPassportNo;
            _tmpPassportNo = _cursor.getString(_cursorIndexOfPassportNo);
            final String _tmpHasBindWX;
            _tmpHasBindWX = _cursor.getString(_cursorIndexOfHasBindWX);
            final int _tmpId;
            // id is read with getInt with no null check, consistent with its NOT NULL column.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpTotalIntegral;
            // The isNull check keeps a SQL NULL as a null Integer, instead of a number read from
            // the NULL cell.
            if (_cursor.isNull(_cursorIndexOfTotalIntegral)) {
              _tmpTotalIntegral = null;
            } else {
              _tmpTotalIntegral = _cursor.getInt(_cursorIndexOfTotalIntegral);
            }
            final String _tmpShareOriginChannel;
            _tmpShareOriginChannel = _cursor.getString(_cursorIndexOfShareOriginChannel);
            final Integer _tmpUserCouponSize;
            if (_cursor.isNull(_cursorIndexOfUserCouponSize)) {
              _tmpUserCouponSize = null;
            } else {
              _tmpUserCouponSize = _cursor.getInt(_cursorIndexOfUserCouponSize);
            }
            // The constructor arguments follow the same order as the table's columns.
            _result = new UserResponseModel(_tmpToken,_tmpRealName,_tmpRealNameAuthStatus,_tmpSafePassword,_tmpNickName,_tmpHeadImage,_tmpIdCardNo,_tmpMobile,_tmpType,_tmpRealNameAuthStatusName,_tmpWxUnionId,_tmpStatus,_tmpUserAuthType,_tmpUserAuthTypeCode,_tmpPassportNo,_tmpHasBindWX,_tmpId,_tmpTotalIntegral,_tmpShareOriginChannel,_tmpUserCouponSize);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is freed even if reading a column throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query is reused on every recompute, so it goes back to Room's pool only when
        // this LiveData object is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
