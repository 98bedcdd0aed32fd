/*
 * Stores coupon beans in the user_discount_coupon table through a Room database and reads them
 * back as observable data. The constructor builds one insertion adapter and two shared delete
 * statements, which the write methods reuse, and each write runs in a transaction that is closed
 * in a finally block. Each bean's nested rule is flattened into four columns on write and rebuilt
 * from them on read. The read method returns LiveData that runs the query again whenever the
 * invalidation tracker reports a change to the table.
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

import com.android.star.model.mine.UserActivityRightsResponseModel;
import com.android.star.model.mine.UserActivityRightsResponseModel.UsableResultBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class UserUsableDiscountCouponDao_Impl implements UserUsableDiscountCouponDao {
  /**
   * Database whose transactions, query executor and invalidation tracker every method here goes
   * through.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUsableResultBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public UserUsableDiscountCouponDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a conflicting row overwrite the stored one instead of failing, so
    // inserting the same list twice does not throw.
    this.__insertionAdapterOfUsableResultBean = new EntityInsertionAdapter<UsableResultBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_discount_coupon`(`code`,`name`,`description`,`id`,`status`,`isSelected`,`childId`,`startDatetime`,`endDatetime`,`limitQuota`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsableResultBean value) {
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, which the read side turns back into a boolean with a test
        // for non-zero.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final UserActivityRightsResponseModel.UsableResultBean.RuleBean _tmpRule = value.getRule();
        // With no rule, all four rule columns are NULL, which is exactly the case the read side
        // maps back to a null rule.
        if (_tmpRule != null) {
          // childId is an int bound with no null check, so a present rule always stores a number
          // here, even 0.
          stmt.bindLong(7, _tmpRule.getChildId());
          if (_tmpRule.getStartDatetime() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpRule.getStartDatetime());
          }
          if (_tmpRule.getEndDatetime() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpRule.getEndDatetime());
          }
          if (_tmpRule.getLimitQuota() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpRule.getLimitQuota());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_discount_coupon";
        return _query;
      }
    };
    // Both shared statements are compiled once and handed out by acquire; each caller releases its
    // statement in a finally block after ending the transaction.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_discount_coupon where id == ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final ArrayList<UsableResultBean> list) {
    // setTransactionSuccessful() is reached only when the whole batch inserts without throwing, and the finally call runs
    // either way.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUsableResultBean.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The statement is acquired before the transaction starts and released after it ends, so it
    // goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByName(final String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      // A null argument binds SQL NULL, and in SQLite NULL == NULL is not true, so that call
      // deletes no rows.
      if (name == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, name);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public LiveData<List<UsableResultBean>> getUsableCoupons() {
    final String _sql = "SELECT * FROM user_discount_coupon";
    // The query has no placeholders, so it is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<UsableResultBean>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<UsableResultBean> compute() {
        // The observer is created lazily on the first compute and registered weakly, so this field
        // is what keeps it alive for as long as the LiveData object exists.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("user_discount_coupon") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate schedules compute again on the query executor, so any write to the
              // table pushes a fresh list to observers.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up once per query and throw if a column is missing, instead
          // of silently reading the wrong field.
          final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
          final int _cursorIndexOfChildId = _cursor.getColumnIndexOrThrow("childId");
          final int _cursorIndexOfStartDatetime = _cursor.getColumnIndexOrThrow("startDatetime");
          final int _cursorIndexOfEndDatetime = _cursor.getColumnIndexOrThrow("endDatetime");
          final int _cursorIndexOfLimitQuota = _cursor.getColumnIndexOrThrow("limitQuota");
          final List<UsableResultBean> _result = new ArrayList<UsableResultBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UsableResultBean _item;
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final boolean _tmpIsSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp != 0;
            final UserActivityRightsResponseModel.UsableResultBean.RuleBean _tmpRule;
            // A rule is built unless all four rule columns are NULL; for example, a row with
            // childId NULL and only startDatetime set still gets a rule, with childId read as 0.
            if (! (_cursor.isNull(_cursorIndexOfChildId) && _cursor.isNull(_cursorIndexOfStartDatetime) && _cursor.isNull(_cursorIndexOfEndDatetime) && _cursor.isNull(_cursorIndexOfLimitQuota))) {
              final int _tmpChildId;
              _tmpChildId = _cursor.getInt(_cursorIndexOfChildId);
              final String _tmpStartDatetime;
              _tmpStartDatetime = _cursor.getString(_cursorIndexOfStartDatetime);
              final String _tmpEndDatetime;
              _tmpEndDatetime = _cursor.getString(_cursorIndexOfEndDatetime);
              final String _tmpLimitQuota;
              _tmpLimitQuota = _cursor.getString(_cursorIndexOfLimitQuota);
              _tmpRule = new UserActivityRightsResponseModel.UsableResultBean.RuleBean(_tmpChildId,_tmpStartDatetime,_tmpEndDatetime,_tmpLimitQuota);
            } else {
              _tmpRule = null;
            }
            // The constructor takes the rule fourth, before id, status and isSelected, which is
            // not the order of the table columns.
            _item = new UsableResultBean(_tmpCode,_tmpName,_tmpDescription,_tmpRule,_tmpId,_tmpStatus,_tmpIsSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if building a bean throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query statement is handed back only when this object is finalized.
        _statement.release();
      }
    }.getLiveData();
  }
}
