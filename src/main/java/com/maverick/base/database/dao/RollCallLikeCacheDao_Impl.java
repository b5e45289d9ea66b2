/*
 * Keeps pairs of roll-call id and author user id in a local Room table. Each write method runs one
 * adapter (insert, delete by key or update by key) inside a transaction on the shared database,
 * which commits only when the adapter returns normally; the upsert pair wraps inherited logic the
 * same way. observeAll exposes the whole table as LiveData that Room's invalidation tracker
 * re-queries whenever this table is written, so writes made through this class reach observers
 * with no extra call.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.maverick.base.database.entity.RollCallLikeCache;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of RollCallLikeCacheDao over the rollcall_like_cache table, keyed by
 * rollCallId.
 */
public final class RollCallLikeCacheDao_Impl extends RollCallLikeCacheDao {
  /**
   * Every adapter and method here uses this one database; observeAll also registers with its
   * invalidation tracker.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RollCallLikeCache> __insertionAdapterOfRollCallLikeCache;

  public final EntityDeletionOrUpdateAdapter<RollCallLikeCache> __deletionAdapterOfRollCallLikeCache;

  public final EntityDeletionOrUpdateAdapter<RollCallLikeCache> __updateAdapterOfRollCallLikeCache;

  public RollCallLikeCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRollCallLikeCache = new EntityInsertionAdapter<RollCallLikeCache>(__db) {
      @Override
      public String createQuery() {
        // A duplicate rollCallId is skipped silently, so a repeated insert leaves the first stored
        // author in place.
        return "INSERT OR IGNORE INTO `rollcall_like_cache` (`rollCallId`,`rollCallAuthorUserId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RollCallLikeCache value) {
        // Both columns are text and are bound as NULL when absent; the indexes follow the column
        // list of the INSERT.
        if (value.getRollCallId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRollCallId());
        }
        if (value.getRollCallAuthorUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRollCallAuthorUserId());
        }
      }
    };
    this.__deletionAdapterOfRollCallLikeCache = new EntityDeletionOrUpdateAdapter<RollCallLikeCache>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `rollcall_like_cache` WHERE `rollCallId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RollCallLikeCache value) {
        // Deletion needs only the key, so the author field of the passed object is ignored, and a
        // null key deletes nothing.
        if (value.getRollCallId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRollCallId());
        }
      }
    };
    this.__updateAdapterOfRollCallLikeCache = new EntityDeletionOrUpdateAdapter<RollCallLikeCache>(__db) {
      @Override
      public String createQuery() {
        // The key is bound into SET and WHERE from the same value, so only the author can change.
        // An unknown key updates 0 rows, and OR ABORT throws on a constraint failure, rolling back
        // the transaction.
        return "UPDATE OR ABORT `rollcall_like_cache` SET `rollCallId` = ?,`rollCallAuthorUserId` = ? WHERE `rollCallId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RollCallLikeCache value) {
        if (value.getRollCallId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRollCallId());
        }
        if (value.getRollCallAuthorUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRollCallAuthorUserId());
        }
        if (value.getRollCallId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRollCallId());
        }
      }
    };
  }

  @Override
  public long insert(final RollCallLikeCache obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row, or -1 when the key already existed.
      long _result = __insertionAdapterOfRollCallLikeCache.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends RollCallLikeCache> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per input element, in the same order, with -1 marking each skipped
      // duplicate.
      List<Long> _result = __insertionAdapterOfRollCallLikeCache.insertAndReturnIdsList(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RollCallLikeCache obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matching no row is not an error, and the transaction still commits.
      __deletionAdapterOfRollCallLikeCache.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final RollCallLikeCache obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 0 or 1, since the WHERE clause compares the key.
      _total += __updateAdapterOfRollCallLikeCache.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends RollCallLikeCache> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The batch row count from handleMultiple is discarded.
      __updateAdapterOfRollCallLikeCache.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final RollCallLikeCache obj) {
    // The inherited insert-then-update runs as one transaction.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(final List<? extends RollCallLikeCache> list) {
    __db.beginTransaction();
    try {
      // The inherited list upsert commits as a whole or not at all.
      super.insertOrUpdateAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<RollCallLikeCache>> observeAll() {
    // There is no ORDER BY, so observers must not rely on row order.
    final String _sql = "SELECT * FROM rollcall_like_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only writes to rollcall_like_cache trigger a re-run, and false means each run happens
    // outside a transaction. The Callable may run many times while the LiveData is active.
    return __db.getInvalidationTracker().createLiveData(new String[]{"rollcall_like_cache"}, false, new Callable<List<RollCallLikeCache>>() {
      @Override
      public List<RollCallLikeCache> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRollCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallId");
          final int _cursorIndexOfRollCallAuthorUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "rollCallAuthorUserId");
          // A table with no rows yields an empty list rather than null.
          final List<RollCallLikeCache> _result = new ArrayList<RollCallLikeCache>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RollCallLikeCache _item;
            final String _tmpRollCallId;
            if (_cursor.isNull(_cursorIndexOfRollCallId)) {
              _tmpRollCallId = null;
            } else {
              _tmpRollCallId = _cursor.getString(_cursorIndexOfRollCallId);
            }
            final String _tmpRollCallAuthorUserId;
            if (_cursor.isNull(_cursorIndexOfRollCallAuthorUserId)) {
              _tmpRollCallAuthorUserId = null;
            } else {
              _tmpRollCallAuthorUserId = _cursor.getString(_cursorIndexOfRollCallAuthorUserId);
            }
            _item = new RollCallLikeCache(_tmpRollCallId,_tmpRollCallAuthorUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Each run closes its own cursor, but the statement stays acquired because later re-runs
          // reuse it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to Room only when this Callable is garbage collected, since the
        // LiveData can re-run the query at any time until then.
        _statement.release();
      }
    });
  }
}
