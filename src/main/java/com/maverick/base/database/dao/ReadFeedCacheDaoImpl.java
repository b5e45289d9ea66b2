package com.maverick.base.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.maverick.base.database.entity.ReadFeedCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the read_feed table, where feedId is the key that deletes and updates match on.
 * Writes follow the same transaction pattern as the feed DAO.
 */
public final class ReadFeedCacheDaoImpl extends ReadFeedCacheDao {
 public final RoomDatabase __db;

 public final androidx.room.r_2<ReadFeedCache> __insertionAdapterOfReadFeedCache;

 public final androidx.room.q_2<ReadFeedCache> __deletionAdapterOfReadFeedCache;

 public final androidx.room.q_2<ReadFeedCache> __updateAdapterOfReadFeedCache;

 public final androidx.room.i0_2 __preparedStmtOfDeleteByFeedId;

 public ReadFeedCacheDaoImpl(RoomDatabase __db) {
  this.__db = __db;
  this.__insertionAdapterOfReadFeedCache = new androidx.room.r_2<ReadFeedCache>(__db) {
   @Override
   public String b() {
    // There is no nullif on any column, so a duplicate feedId is skipped with -1 instead of being
    // assigned a new row.
    return "INSERT OR IGNORE INTO `read_feed` (`feedId`,`createTime`) VALUES (?,?)";
   }

   @Override
   public void d(n0.g_2 stmt, ReadFeedCache value) {
    if (value.getFeedId() == null) {
     stmt.v0(1);
    } else {
     stmt.Y(1, value.getFeedId());
    }
    stmt.i0(2, value.getCreateTime());
   }
  };
  this.__deletionAdapterOfReadFeedCache = new androidx.room.q_2<ReadFeedCache>(__db) {
   @Override
   public String b() {
    // Delete and update both match on feedId. A ReadFeedCache with a null feedId binds NULL and
    // matches no row.
    return "DELETE FROM `read_feed` WHERE `feedId` = ?";
   }

   @Override
   public void d(n0.g_2 stmt, ReadFeedCache value) {
    if (value.getFeedId() == null) {
     stmt.v0(1);
    } else {
     stmt.Y(1, value.getFeedId());
    }
   }
  };
  this.__updateAdapterOfReadFeedCache = new androidx.room.q_2<ReadFeedCache>(__db) {
   @Override
   public String b() {
    return "UPDATE OR ABORT `read_feed` SET `feedId` = ?,`createTime` = ? WHERE `feedId` = ?";
   }

   @Override
   public void d(n0.g_2 stmt, ReadFeedCache value) {
    if (value.getFeedId() == null) {
     stmt.v0(1);
    } else {
     stmt.Y(1, value.getFeedId());
    }
    stmt.i0(2, value.getCreateTime());
    // Parameter 3 repeats feedId to select the row, so the key is rewritten with the same value
    // and only createTime actually changes.
    if (value.getFeedId() == null) {
     stmt.v0(3);
    } else {
     stmt.Y(3, value.getFeedId());
    }
   }
  };
  this.__preparedStmtOfDeleteByFeedId = new androidx.room.i0_2(__db) {
   @Override
   public String b() {
    final String _query = "DELETE FROM read_feed WHERE feedId = ?";
    return _query;
   }
  };
 }

 @Override
 public long insert(ReadFeedCache item) {
  __db.b();
  __db.c();
  try {
   long _result = __insertionAdapterOfReadFeedCache.f(item);
   __db.q();
   return _result;
  } finally {
   __db.g();
  }
 }

 @Override
 public List<Long> insertAll(List<? extends ReadFeedCache> items) {
  __db.b();
  __db.c();
  try {
   List<Long> _result = __insertionAdapterOfReadFeedCache.g(items);
   __db.q();
   return _result;
  } finally {
   __db.g();
  }
 }

 @Override
 public void upsert(ReadFeedCache item) {
  __db.c();
  try {
   // insert is ignored for an existing row, so fall back to an update
   if (insert(item) == -1L) {
    update(item);
   }
   __db.q();
  } finally {
   __db.g();
  }
 }

 @Override
 public void upsertAll(List<? extends ReadFeedCache> items) {
  __db.c();
  try {
   // The whole batch commits or rolls back as one transaction around the per-item logic in
   // ReadFeedCacheDao.
   super.upsertAll(items);
   __db.q();
  } finally {
   __db.g();
  }
 }

 @Override
 public int update(ReadFeedCache item) {
  __db.b();
  __db.c();
  try {
   int _total = 0;
   _total += __updateAdapterOfReadFeedCache.e(item);
   __db.q();
   return _total;
  } finally {
   __db.g();
  }
 }

 @Override
 public void updateAll(List<? extends ReadFeedCache> items) {
  __db.b();
  __db.c();
  try {
   __updateAdapterOfReadFeedCache.f(items);
   __db.q();
  } finally {
   __db.g();
  }
 }

 @Override
 public void delete(ReadFeedCache item) {
  __db.b();
  __db.c();
  try {
   __deletionAdapterOfReadFeedCache.e(item);
   __db.q();
  } finally {
   __db.g();
  }
 }

 @Override
 public Object removeById(final String feedId, Continuation<? super Unit> p1) {
  // Runs as a write on Room's coroutine executor, and the prepared statement is always handed back
  // in finally. A null feedId deletes nothing.
  return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
   @Override
   public Unit call() throws Exception {
    final n0.g_2 _stmt = __preparedStmtOfDeleteByFeedId.a();
    if (feedId == null) {
     _stmt.v0(1);
    } else {
     _stmt.Y(1, feedId);
    }
    __db.c();
    try {
     _stmt.n();
     __db.q();
     return Unit.INSTANCE;
    } finally {
     __db.g();
     __preparedStmtOfDeleteByFeedId.c(_stmt);
    }
   }
  }, p1);
 }

 @Override
 public Object loadAll(Continuation<? super List<ReadFeedCache>> p0) {
  final String _sql = "SELECT `read_feed`.`feedId` AS `feedId`, `read_feed`.`createTime` AS `createTime` FROM read_feed";
  final androidx.room.e0_2 _statement = androidx.room.e0_2.i(_sql, 0);
  final CancellationSignal _cancellationSignal = new CancellationSignal();
  return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ReadFeedCache>>() {
   @Override
   public List<ReadFeedCache> call() throws Exception {
    Cursor _cursor = androidx.room.util.c_2.b(__db, _statement, false, null);
    try {
     // The indexes follow the SELECT order. A NULL createTime would be read as 0, and the object
     // is built through its constructor rather than setters.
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
      _tmpCreateTime = _cursor.getLong(_cursorIndexOfcreateTime);
      _item = new ReadFeedCache(_tmpFeedId,_tmpCreateTime);
      _result.add(_item);
     }
     return _result;
    } finally {
     _cursor.close();
     _statement.release();
    }
   }
  }, p0);
 }
}
