/*
 * Stores and reads recently played music entries through Room. Each write method opens a
 * transaction on the shared database and hands the entity to one of three prepared adapters, which
 * binds its fields into a fixed SQL statement; the write commits only if the adapter returns
 * without throwing. The upsert pair runs logic inherited from the parent class under the same
 * transaction pattern. loadRecent runs a bound query as a suspending call and maps each cursor row
 * back to an entity.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.maverick.base.database.entity.RecentlyPlayMusic;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of RecentlyPlayMusicDao over the recently_play_music table, keyed by
 * recentlyPlayId.
 */
public final class RecentlyPlayMusicDao_Impl extends RecentlyPlayMusicDao {
  /**
   * Every adapter and method in this class runs its transactions and queries through this one
   * database object.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RecentlyPlayMusic> __insertionAdapterOfRecentlyPlayMusic;

  public final EntityDeletionOrUpdateAdapter<RecentlyPlayMusic> __deletionAdapterOfRecentlyPlayMusic;

  public final EntityDeletionOrUpdateAdapter<RecentlyPlayMusic> __updateAdapterOfRecentlyPlayMusic;

  public RecentlyPlayMusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentlyPlayMusic = new EntityInsertionAdapter<RecentlyPlayMusic>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means an entity whose recentlyPlayId is already stored is skipped without
        // error, and the stored row stays untouched.
        return "INSERT OR IGNORE INTO `recently_play_music` (`recentlyPlayId`,`recentlyPlayType`,`kind`,`recentlyPlayTime`,`dataJson`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyPlayMusic value) {
        // Parameter indexes are 1-based and follow the column order of the INSERT. String fields
        // are bound as NULL when absent, while the type and time fields are always bound as longs.
        if (value.getRecentlyPlayId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecentlyPlayId());
        }
        stmt.bindLong(2, value.getRecentlyPlayType());
        if (value.getKind() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKind());
        }
        stmt.bindLong(4, value.getRecentlyPlayTime());
        if (value.getDataJson() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDataJson());
        }
      }
    };
    this.__deletionAdapterOfRecentlyPlayMusic = new EntityDeletionOrUpdateAdapter<RecentlyPlayMusic>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `recently_play_music` WHERE `recentlyPlayId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyPlayMusic value) {
        // Only the key is bound. A null id binds NULL, and since `= NULL` never matches in SQL,
        // nothing is deleted.
        if (value.getRecentlyPlayId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecentlyPlayId());
        }
      }
    };
    this.__updateAdapterOfRecentlyPlayMusic = new EntityDeletionOrUpdateAdapter<RecentlyPlayMusic>(__db) {
      @Override
      public String createQuery() {
        // The key appears in both SET and WHERE and is bound from the same getter, so an update
        // cannot move a row to a new id. OR ABORT makes a constraint failure throw, which skips
        // setTransactionSuccessful and rolls the transaction back.
        return "UPDATE OR ABORT `recently_play_music` SET `recentlyPlayId` = ?,`recentlyPlayType` = ?,`kind` = ?,`recentlyPlayTime` = ?,`dataJson` = ? WHERE `recentlyPlayId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyPlayMusic value) {
        if (value.getRecentlyPlayId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecentlyPlayId());
        }
        stmt.bindLong(2, value.getRecentlyPlayType());
        if (value.getKind() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKind());
        }
        stmt.bindLong(4, value.getRecentlyPlayTime());
        if (value.getDataJson() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDataJson());
        }
        // The sixth parameter is the WHERE key; a null id matches no row, so update then returns
        // 0.
        if (value.getRecentlyPlayId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRecentlyPlayId());
        }
      }
    };
  }

  @Override
  public long insert(final RecentlyPlayMusic obj) {
    // Room throws here if this blocking call is made under a suspending Room transaction that the
    // current thread does not hold.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the new row, not the string key, or -1 when OR IGNORE skipped
      // a duplicate key.
      long _result = __insertionAdapterOfRecentlyPlayMusic.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // This runs even on an exception, and if setTransactionSuccessful was not reached, ending
      // the transaction rolls the write back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends RecentlyPlayMusic> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in input order, with -1 at each position whose key already existed. An empty
      // list gives an empty result, and an exception partway through rolls back the earlier
      // inserts of the batch.
      List<Long> _result = __insertionAdapterOfRecentlyPlayMusic.insertAndReturnIdsList(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RecentlyPlayMusic obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRecentlyPlayMusic.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final RecentlyPlayMusic obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 1 when a row with that recentlyPlayId exists, 0
      // when none does.
      _total += __updateAdapterOfRecentlyPlayMusic.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends RecentlyPlayMusic> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated in turn inside the one transaction, and the summed row count from
      // handleMultiple is dropped.
      __updateAdapterOfRecentlyPlayMusic.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final RecentlyPlayMusic obj) {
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
  public void insertOrUpdateAll(final List<? extends RecentlyPlayMusic> list) {
    __db.beginTransaction();
    try {
      // Whatever the inherited list version does runs inside this single transaction, so a throw
      // on any element undoes the whole list.
      super.insertOrUpdateAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Most recently played first, at most count rows.
   */
  @Override
  public Object loadRecent(final int count, final Continuation<? super List<? extends RecentlyPlayMusic>> continuation) {
    // The limit is a bound parameter. For example, count = 20 gives at most 20 rows, 0 gives an
    // empty list, and SQLite treats a negative value as no limit. Rows with equal recentlyPlayTime
    // have no fixed relative order.
    final String _sql = "SELECT * FROM recently_play_music ORDER BY recentlyPlayTime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, count);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the query is not wrapped in a transaction. Room runs the Callable off the
    // caller's thread and resumes the continuation with its list, and cancelling the coroutine
    // fires the cancellation signal.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecentlyPlayMusic>>() {
      @Override
      public List<RecentlyPlayMusic> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query, so they hold even if the column
          // order of SELECT * differs. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfRecentlyPlayId = CursorUtil.getColumnIndexOrThrow(_cursor, "recentlyPlayId");
          final int _cursorIndexOfRecentlyPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "recentlyPlayType");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfRecentlyPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recentlyPlayTime");
          final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "dataJson");
          // The list is pre-sized to the cursor's row count, so it does not grow while rows are
          // added.
          final List<RecentlyPlayMusic> _result = new ArrayList<RecentlyPlayMusic>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentlyPlayMusic _item;
            final String _tmpRecentlyPlayId;
            if (_cursor.isNull(_cursorIndexOfRecentlyPlayId)) {
              _tmpRecentlyPlayId = null;
            } else {
              _tmpRecentlyPlayId = _cursor.getString(_cursorIndexOfRecentlyPlayId);
            }
            final int _tmpRecentlyPlayType;
            _tmpRecentlyPlayType = _cursor.getInt(_cursorIndexOfRecentlyPlayType);
            final String _tmpKind;
            if (_cursor.isNull(_cursorIndexOfKind)) {
              _tmpKind = null;
            } else {
              _tmpKind = _cursor.getString(_cursorIndexOfKind);
            }
            final long _tmpRecentlyPlayTime;
            _tmpRecentlyPlayTime = _cursor.getLong(_cursorIndexOfRecentlyPlayTime);
            final String _tmpDataJson;
            if (_cursor.isNull(_cursorIndexOfDataJson)) {
              _tmpDataJson = null;
            } else {
              _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
            }
            // The argument order must match the entity constructor: id, type, kind, time, json.
            _item = new RecentlyPlayMusic(_tmpRecentlyPlayId,_tmpRecentlyPlayType,_tmpKind,_tmpRecentlyPlayTime,_tmpDataJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released inside the Callable, after the cursor has been read, because
          // the query runs later on another thread than the one that bound it.
          _statement.release();
        }
      }
    }, continuation);
  }
}
