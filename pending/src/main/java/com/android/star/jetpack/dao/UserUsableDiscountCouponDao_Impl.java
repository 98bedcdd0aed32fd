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

/**
 * Room DAO for the user_discount_coupon table. Every SQL string and column name here must match
 * that table's schema.
 */
public final class UserUsableDiscountCouponDao_Impl implements UserUsableDiscountCouponDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUsableResultBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public UserUsableDiscountCouponDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1 to 10 follow the column order in the INSERT, so reordering either side binds
    // values to the wrong columns. A row that clashes on a unique constraint is replaced, not
    // rejected.
    this.__insertionAdapterOfUsableResultBean = new EntityInsertionAdapter<UsableResultBean>(__db) {
      @Override
      public String a() {
        return "INSERT OR REPLACE INTO `user_discount_coupon`(`code`,`name`,`description`,`id`,`status`,`isSelected`,`childId`,`startDatetime`,`endDatetime`,`limitQuota`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(SupportSQLiteStatement stmt, UsableResultBean value) {
        if (value.getCode() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getCode());
        }
        if (value.getName() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getDescription());
        }
        if (value.getId() == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.getId());
        }
        if (value.getStatus() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getStatus());
        }
        // Stored as 1 or 0, and the read side treats any non-zero value as true.
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.a(6, _tmp);
        final UserActivityRightsResponseModel.UsableResultBean.RuleBean _tmpRule = value.getRule();
        // A null rule writes all four rule columns as NULL. A present rule always binds childId as
        // a number, so it never reads back as null.
        if (_tmpRule != null) {
          stmt.a(7, _tmpRule.getChildId());
          if (_tmpRule.getStartDatetime() == null) {
            stmt.a(8);
          } else {
            stmt.a(8, _tmpRule.getStartDatetime());
          }
          if (_tmpRule.getEndDatetime() == null) {
            stmt.a(9);
          } else {
            stmt.a(9, _tmpRule.getEndDatetime());
          }
          if (_tmpRule.getLimitQuota() == null) {
            stmt.a(10);
          } else {
            stmt.a(10, _tmpRule.getLimitQuota());
          }
        } else {
          stmt.a(7);
          stmt.a(8);
          stmt.a(9);
          stmt.a(10);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM user_discount_coupon";
        return _query;
      }
    };
    // Bound against the id column, so deleteByName removes the rows whose id equals the given
    // string.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM user_discount_coupon where id == ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final ArrayList<UsableResultBean> list) {
    // i() is reached only when the whole batch inserts without throwing, and the finally call runs
    // either way.
    __db.f();
    try {
      __insertionAdapterOfUsableResultBean.a(list);
      __db.i();
    } finally {
      __db.g();
    }
  }

  @Override
  public void clear() {
    // The statement is handed back in finally, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.c();
    __db.f();
    try {
      _stmt.a();
      __db.i();
    } finally {
      __db.g();
      __preparedStmtOfDeleteAll.a(_stmt);
    }
  }

  @Override
  public void deleteByName(final String name) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.c();
    __db.f();
    try {
      // A null argument binds NULL, and "id == NULL" matches no row, so nothing is deleted.
      if (name == null) {
        _stmt.a(1);
      } else {
        _stmt.a(1, name);
      }
      _stmt.a();
      __db.i();
    } finally {
      __db.g();
      __preparedStmtOfDeleteById.a(_stmt);
    }
  }

  @Override
  public LiveData<List<UsableResultBean>> getUsableCoupons() {
    final String _sql = "SELECT * FROM user_discount_coupon";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.a(_sql, 0);
    return new ComputableLiveData<List<UsableResultBean>>(__db.h()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<UsableResultBean> c() {
        // Registered once, on the first computation, and only for this table.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("user_discount_coupon") {
            @Override
            public void a(Set<String> tables) {
              b();
            }
          };
          __db.j().b(_observer);
        }
        final Cursor _cursor = __db.a(_statement);
        try {
          // Columns are looked up by name, so their order in SELECT * does not matter. A missing
          // column throws.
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
            // The rule is rebuilt when any of its four columns is non-null. Only an all-NULL row
            // gives a null rule, which matches how insert stores a missing rule.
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
            _item = new UsableResultBean(_tmpCode,_tmpName,_tmpDescription,_tmpRule,_tmpId,_tmpStatus,_tmpIsSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only here, because _statement is reused by every recomputation of this LiveData.
      @Override
      protected void finalize() {
        _statement.a();
      }
    }.a();
  }
}
