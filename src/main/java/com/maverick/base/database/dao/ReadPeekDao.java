/*
 * Stores and reads ReadPeekCache rows in the read_peek table, which holds two text columns,
 * messageIdServer and chatId, matched on messageIdServer. The constructor prepares
 * insert-or-ignore, delete-by-key and update-by-key statements on the shared RoomDatabase, and
 * each blocking method runs one of them inside its own transaction. insertOrUpdate and
 * insertOrUpdateAll run the parent class's methods inside a transaction, and observeAll returns
 * LiveData that re-reads the whole table after any write to read_peek.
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
import com.maverick.base.database.entity.ReadPeekCache;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of ReadPeekCacheDao over the read_peek table, keyed by messageIdServer.
 */
public final class ReadPeekDao extends ReadPeekCacheDao {
  /**
   * Every statement and transaction in this class uses this database, so when one method here
   * calls another the transactions nest.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ReadPeekCache> __insertionAdapterOfReadPeekCache;

  public final EntityDeletionOrUpdateAdapter<ReadPeekCache> __deletionAdapterOfReadPeekCache;

  public final EntityDeletionOrUpdateAdapter<ReadPeekCache> __updateAdapterOfReadPeekCache;

  public ReadPeekDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadPeekCache = new EntityInsertionAdapter<ReadPeekCache>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE turns a row whose key is already stored into a no-op that reports -1 to insert
        // and to the matching slot of insertAll.
        return "INSERT OR IGNORE INTO `read_peek` (`messageIdServer`,`chatId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadPeekCache value) {
        if (value.getMessageIdServer() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageIdServer());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatId());
        }
      }
    };
    this.__deletionAdapterOfReadPeekCache = new EntityDeletionOrUpdateAdapter<ReadPeekCache>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `read_peek` WHERE `messageIdServer` = ?";
      }

      // Only the key is bound; chatId has no effect on which row is removed.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReadPeekCache value) {
        if (value.getMessageIdServer() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageIdServer());
        }
      }
    };
    this.__updateAdapterOfReadPeekCache = new EntityDeletionOrUpdateAdapter<ReadPeekCache>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `read_peek` SET `messageIdServer` = ?,`chatId` = ? WHERE `messageIdServer` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReadPeekCache value) {
        if (value.getMessageIdServer() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageIdServer());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatId());
        }
        // Placeholder 3 is the WHERE key and repeats placeholder 1, so the key written equals the
        // key matched and no row changes its key.
        if (value.getMessageIdServer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageIdServer());
        }
      }
    };
  }

  @Override
  public long insert(final ReadPeekCache obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The rowid of the new row, or -1 when the insert was ignored.
      long _result = __insertionAdapterOfReadPeekCache.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends ReadPeekCache> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Example: for [x, y, x] where x is new and y already stored, the result is [rowid of x, -1,
      // -1]; the second x sees the first inside the same transaction.
      List<Long> _result = __insertionAdapterOfReadPeekCache.insertAndReturnIdsList(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReadPeekCache obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected count is dropped, so deleting an absent key completes silently.
      __deletionAdapterOfReadPeekCache.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ReadPeekCache obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Adds the number of rows matched by key, 0 when the key is absent; no row is inserted in
      // that case.
      _total += __updateAdapterOfReadPeekCache.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends ReadPeekCache> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the list: an aborted update skips setTransactionSuccessful and rolls
      // back the updates already applied.
      __updateAdapterOfReadPeekCache.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ReadPeekCache obj) {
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
  public void insertOrUpdateAll(final List<? extends ReadPeekCache> list) {
    __db.beginTransaction();
    try {
      // If the inherited method throws partway, the exception skips setTransactionSuccessful and
      // the items already written roll back together.
      super.insertOrUpdateAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ReadPeekCache>> observeAll() {
    // SELECT * leaves column order to the table definition, so indexes are found by name below
    // rather than fixed.
    final String _sql = "SELECT * FROM read_peek";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs the Callable after any write to read_peek; false means that run is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"read_peek"}, false, new Callable<List<ReadPeekCache>>() {
      @Override
      public List<ReadPeekCache> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws IllegalArgumentException instead of returning -1 when a
          // column is missing, so a schema mismatch fails loudly.
          final int _cursorIndexOfMessageIdServer = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIdServer");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final List<ReadPeekCache> _result = new ArrayList<ReadPeekCache>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReadPeekCache _item;
            final String _tmpMessageIdServer;
            if (_cursor.isNull(_cursorIndexOfMessageIdServer)) {
              _tmpMessageIdServer = null;
            } else {
              _tmpMessageIdServer = _cursor.getString(_cursorIndexOfMessageIdServer);
            }
            final String _tmpChatId;
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _tmpChatId = null;
            } else {
              _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            }
            // Rows map one-to-one to ReadPeekCache objects in cursor order; an empty table yields
            // an empty list.
            _item = new ReadPeekCache(_tmpMessageIdServer,_tmpChatId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object lives as long as the LiveData and goes back to Room's pool only when this
      // Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
