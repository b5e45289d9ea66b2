/*
 * Records feed ids with a createTime in the read_feed table and reads them back. The constructor
 * builds an INSERT OR IGNORE adapter, delete and update adapters keyed on feedId, and one shared
 * delete-by-feedId statement, which the write methods reuse. Blocking methods each open a
 * transaction. removeById and loadAll run through CoroutinesRoom.execute as suspending calls.
 * insertOrUpdate relies on insert returning -1 for a skipped row to switch to an update.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.maverick.base.database.entity.ReadFeedCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ReadFeedCacheDaoImpl extends ReadFeedCacheDao {
 /**
  * Every adapter, shared statement, transaction and query below is bound to this database.
  */
 public final RoomDatabase __db;

 public final EntityInsertionAdapter<ReadFeedCache> __insertionAdapterOfReadFeedCache;

 public final EntityDeletionOrUpdateAdapter<ReadFeedCache> __deletionAdapterOfReadFeedCache;

 public final EntityDeletionOrUpdateAdapter<ReadFeedCache> __updateAdapterOfReadFeedCache;

 /**
  * Must be acquired and released in pairs so that the compiled statement can be reused.
  */
 public final SharedSQLiteStatement __preparedStmtOfDeleteByFeedId;

 public ReadFeedCacheDaoImpl(RoomDatabase __db) {
  this.__db = __db;
  this.__insertionAdapterOfReadFeedCache = new EntityInsertionAdapter<ReadFeedCache>(__db) {
   @Override
   public String createQuery() {
    // A conflicting insert keeps the stored createTime unchanged and reports -1.
    return "INSERT OR IGNORE INTO `read_feed` (`feedId`,`createTime`) VALUES (?,?)";
   }

   @Override
   public void bind(SupportSQLiteStatement stmt, ReadFeedCache value) {
    if (value.getFeedId() == null) {
     stmt.bindNull(1);
    } else {
     stmt.bindString(1, value.getFeedId());
    }
    stmt.bindLong(2, value.getCreateTime());
   }
  };
  this.__deletionAdapterOfReadFeedCache = new EntityDeletionOrUpdateAdapter<ReadFeedCache>(__db) {
   @Override
   public String createQuery() {
    // feedId alone picks the row. A null feedId binds NULL, and under = comparison that matches
    // and deletes nothing.
    return "DELETE FROM `read_feed` WHERE `feedId` = ?";
   }

   @Override
   public void bind(SupportSQLiteStatement stmt, ReadFeedCache value) {
    if (value.getFeedId() == null) {
     stmt.bindNull(1);
    } else {
     stmt.bindString(1, value.getFeedId());
    }
   }
  };
  this.__updateAdapterOfReadFeedCache = new EntityDeletionOrUpdateAdapter<ReadFeedCache>(__db) {
   @Override
   public String createQuery() {
    // feedId fills both the SET and the WHERE positions from the same value, so in effect only
    // createTime changes.
    return "UPDATE OR ABORT `read_feed` SET `feedId` = ?,`createTime` = ? WHERE `feedId` = ?";
   }

   @Override
   public void bind(SupportSQLiteStatement stmt, ReadFeedCache value) {
    if (value.getFeedId() == null) {
     stmt.bindNull(1);
    } else {
     stmt.bindString(1, value.getFeedId());
    }
    stmt.bindLong(2, value.getCreateTime());
    // Position 3 repeats the null handling of position 1 because it reads the same feedId.
    if (value.getFeedId() == null) {
     stmt.bindNull(3);
    } else {
     stmt.bindString(3, value.getFeedId());
    }
   }
  };
  this.__preparedStmtOfDeleteByFeedId = new SharedSQLiteStatement(__db) {
   @Override
   public String createQuery() {
    final String _query = "DELETE FROM read_feed WHERE feedId = ?";
    return _query;
   }
  };
 }

 @Override
 public long insert(ReadFeedCache item) {
  __db.assertNotSuspendingTransaction();
  __db.beginTransaction();
  try {
   // Returns the new row id, or -1 when the insert was skipped.
   long _result = __insertionAdapterOfReadFeedCache.insertAndReturnId(item);
   __db.setTransactionSuccessful();
   return _result;
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public List<Long> insertAll(List<? extends ReadFeedCache> items) {
  __db.assertNotSuspendingTransaction();
  __db.beginTransaction();
  try {
   // One id per item in list order, with -1 for each skipped item.
   List<Long> _result = __insertionAdapterOfReadFeedCache.insertAndReturnIdsList(items);
   __db.setTransactionSuccessful();
   return _result;
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public void insertOrUpdate(ReadFeedCache item) {
  // The outer transaction makes the insert and the fallback update commit together. The
  // transactions they open themselves nest inside it.
  __db.beginTransaction();
  try {
   // insert is ignored for an existing row, so fall back to an update
   if (insert(item) == -1L) {
    // Example: a row with feedId "f1" and createTime 100 is stored. If insertOrUpdate with "f1"
    // and 200 gets -1 from insert, this update sets that row's createTime to 200.
    update(item);
   }
   __db.setTransactionSuccessful();
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public void insertOrUpdateAll(List<? extends ReadFeedCache> items) {
  __db.beginTransaction();
  try {
   // The parent class does the per-item work, and running it here puts the whole list in one
   // transaction.
   super.insertOrUpdateAll(items);
   __db.setTransactionSuccessful();
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public int update(ReadFeedCache item) {
  __db.assertNotSuspendingTransaction();
  __db.beginTransaction();
  try {
   int _total = 0;
   // Counts the rows changed, which is 0 when no stored row has this feedId.
   _total += __updateAdapterOfReadFeedCache.handle(item);
   __db.setTransactionSuccessful();
   return _total;
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public void updateAll(List<? extends ReadFeedCache> items) {
  __db.assertNotSuspendingTransaction();
  __db.beginTransaction();
  try {
   // If any item throws, the items already updated roll back, because setTransactionSuccessful is
   // never reached.
   __updateAdapterOfReadFeedCache.handleMultiple(items);
   __db.setTransactionSuccessful();
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public void delete(ReadFeedCache item) {
  __db.assertNotSuspendingTransaction();
  __db.beginTransaction();
  try {
   __deletionAdapterOfReadFeedCache.handle(item);
   __db.setTransactionSuccessful();
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public Object removeById(final String feedId, Continuation<? super Unit> p1) {
  // Deletes the read_feed row with this feedId. The statement is released in finally, after
  // endTransaction, even when the delete throws.
  return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
   @Override
   public Unit call() throws Exception {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFeedId.acquire();
    if (feedId == null) {
     _stmt.bindNull(1);
    } else {
     _stmt.bindString(1, feedId);
    }
    __db.beginTransaction();
    try {
     _stmt.executeUpdateDelete();
     __db.setTransactionSuccessful();
     return Unit.INSTANCE;
    } finally {
     __db.endTransaction();
     __preparedStmtOfDeleteByFeedId.release(_stmt);
    }
   }
  }, p1);
 }

 @Override
 public Object loadAll(Continuation<? super List<ReadFeedCache>> p0) {
  final String _sql = "SELECT `read_feed`.`feedId` AS `feedId`, `read_feed`.`createTime` AS `createTime` FROM read_feed";
  final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
  final CancellationSignal _cancellationSignal = new CancellationSignal();
  // false runs the read outside a transaction, and the list is delivered through p0.
  return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ReadFeedCache>>() {
   @Override
   public List<ReadFeedCache> call() throws Exception {
    Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
     // These indices follow the SELECT column order and must be renumbered if that order changes.
     int _cursorIndexOffeedId = 0;
     int _cursorIndexOfcreateTime = 1;
     final List<ReadFeedCache> _result = new ArrayList<ReadFeedCache>(_cursor.getCount());
     while(_cursor.moveToNext()) {
      final ReadFeedCache _item;
      final String _tmpFeedId;
      if (_cursor.isNull(_cursorIndexOffeedId)) {
       _tmpFeedId = null;
      } else {
       _tmpFeedId = _cursor.getString(_cursorIndexOffeedId);
      }
      final long _tmpCreateTime;
      // createTime is read directly as a long, with no null check.
      _tmpCreateTime = _cursor.getLong(_cursorIndexOfcreateTime);
      // Each entry is built through the constructor with both values rather than with setters.
      _item = new ReadFeedCache(_tmpFeedId,_tmpCreateTime);
      _result.add(_item);
     }
     return _result;
    } finally {
     _cursor.close();
     // Closing the cursor and releasing the pooled query happen on both success and failure, so
     // every call acquires a fresh query.
     _statement.release();
    }
   }
  }, p0);
 }
}
