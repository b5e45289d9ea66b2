/*
 * Stores, reads and removes Feed rows in the feed table through the given RoomDatabase. The
 * constructor builds an insert adapter, delete and update adapters keyed on id, and three shared
 * statements keyed on feedId or feedIdClient, so it must run before any write method uses them.
 * Blocking writes each open their own transaction. The coroutine methods hand a Callable to
 * CoroutinesRoom.execute, and observeAll returns LiveData that re-runs its query whenever the feed
 * table is written. insertOrUpdate and insertOrUpdateAll add an outer transaction so that the
 * inner insert and update calls commit or roll back as one unit.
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

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.maverick.base.entity.feed.Feed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FeedDaoImpl extends FeedDao {
 /**
  * Every adapter, shared statement, transaction and query in this class is bound to this one
  * database object.
  */
 public final RoomDatabase __db;

 /**
  * Its statement is INSERT OR IGNORE. A row that conflicts with a stored row leaves the table
  * unchanged and reports -1 instead of throwing, and insertOrUpdate depends on that -1.
  */
 public final EntityInsertionAdapter<Feed> __insertionAdapterOfFeed;

 /**
  * Matches rows on the id column only, so the other fields of the passed Feed play no part in what
  * gets deleted.
  */
 public final EntityDeletionOrUpdateAdapter<Feed> __deletionAdapterOfFeed;

 /**
  * Rewrites every column of the row whose id equals the passed Feed's id. UPDATE OR ABORT makes a
  * constraint conflict throw instead of being skipped.
  */
 public final EntityDeletionOrUpdateAdapter<Feed> __updateAdapterOfFeed;

 /**
  * Removes rows by feedIdClient. Each use must pair acquire with release so that the compiled
  * statement can be handed out again.
  */
 public final SharedSQLiteStatement __preparedStmtOfDeleteByFeedIdClient;

 /**
  * Removes rows by feedId, which is a different column from the one used by the statement above.
  */
 public final SharedSQLiteStatement __preparedStmtOfDeleteByFeedId;

 /**
  * Changes only the state column, and picks rows by feedIdClient rather than by id.
  */
 public final SharedSQLiteStatement __preparedStmtOfUpdateState;

 public FeedDaoImpl(RoomDatabase __db) {
  this.__db = __db;
  this.__insertionAdapterOfFeed = new EntityInsertionAdapter<Feed>(__db) {
   @Override
   public String createQuery() {
    // nullif(?, 0) writes NULL instead of 0 into id. For example, a Feed with id 0 is stored with
    // NULL in id, while a Feed with id 42 is stored with 42.
    return "INSERT OR IGNORE INTO `feed` (`feedId`,`feedIdClient`,`coverUrl`,`videoUrl`,`meta`,`coverPath`,`videoPath`,`userId`,`userAvatar`,`userMovingAvatar`,`userName`,`state`,`createTime`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
   }

   @Override
   public void bind(SupportSQLiteStatement stmt, Feed value) {
    // Positions 1 to 14 follow the column order in the query above. Each string field binds NULL
    // when it is absent, because bindString rejects a null value.
    if (value.getFeedId() == null) {
     stmt.bindNull(1);
    } else {
     stmt.bindString(1, value.getFeedId());
    }
    if (value.getFeedIdClient() == null) {
     stmt.bindNull(2);
    } else {
     stmt.bindString(2, value.getFeedIdClient());
    }
    if (value.getCoverUrl() == null) {
     stmt.bindNull(3);
    } else {
     stmt.bindString(3, value.getCoverUrl());
    }
    if (value.getVideoUrl() == null) {
     stmt.bindNull(4);
    } else {
     stmt.bindString(4, value.getVideoUrl());
    }
    if (value.getMeta() == null) {
     stmt.bindNull(5);
    } else {
     stmt.bindString(5, value.getMeta());
    }
    if (value.getCoverPath() == null) {
     stmt.bindNull(6);
    } else {
     stmt.bindString(6, value.getCoverPath());
    }
    if (value.getVideoPath() == null) {
     stmt.bindNull(7);
    } else {
     stmt.bindString(7, value.getVideoPath());
    }
    if (value.getUserId() == null) {
     stmt.bindNull(8);
    } else {
     stmt.bindString(8, value.getUserId());
    }
    if (value.getUserAvatar() == null) {
     stmt.bindNull(9);
    } else {
     stmt.bindString(9, value.getUserAvatar());
    }
    if (value.getUserMovingAvatar() == null) {
     stmt.bindNull(10);
    } else {
     stmt.bindString(10, value.getUserMovingAvatar());
    }
    if (value.getUserName() == null) {
     stmt.bindNull(11);
    } else {
     stmt.bindString(11, value.getUserName());
    }
    // state, createTime and id are bound as longs with no null branch. Position 14 feeds the
    // nullif in the query, so an id of 0 never reaches the table.
    stmt.bindLong(12, value.getState());
    stmt.bindLong(13, value.getCreateTime());
    stmt.bindLong(14, value.getId());
   }
  };
  this.__deletionAdapterOfFeed = new EntityDeletionOrUpdateAdapter<Feed>(__db) {
   @Override
   public String createQuery() {
    // Only the id picks the row. A Feed whose id matches no stored row deletes nothing and raises
    // no error.
    return "DELETE FROM `feed` WHERE `id` = ?";
   }

   @Override
   public void bind(SupportSQLiteStatement stmt, Feed value) {
    stmt.bindLong(1, value.getId());
   }
  };
  this.__updateAdapterOfFeed = new EntityDeletionOrUpdateAdapter<Feed>(__db) {
   @Override
   public String createQuery() {
    // id is bound twice from the same value: once in SET and once in WHERE. The matched row
    // therefore keeps its id while every other column is overwritten.
    return "UPDATE OR ABORT `feed` SET `feedId` = ?,`feedIdClient` = ?,`coverUrl` = ?,`videoUrl` = ?,`meta` = ?,`coverPath` = ?,`videoPath` = ?,`userId` = ?,`userAvatar` = ?,`userMovingAvatar` = ?,`userName` = ?,`state` = ?,`createTime` = ?,`id` = ? WHERE `id` = ?";
   }

   @Override
   public void bind(SupportSQLiteStatement stmt, Feed value) {
    if (value.getFeedId() == null) {
     stmt.bindNull(1);
    } else {
     stmt.bindString(1, value.getFeedId());
    }
    if (value.getFeedIdClient() == null) {
     stmt.bindNull(2);
    } else {
     stmt.bindString(2, value.getFeedIdClient());
    }
    if (value.getCoverUrl() == null) {
     stmt.bindNull(3);
    } else {
     stmt.bindString(3, value.getCoverUrl());
    }
    if (value.getVideoUrl() == null) {
     stmt.bindNull(4);
    } else {
     stmt.bindString(4, value.getVideoUrl());
    }
    if (value.getMeta() == null) {
     stmt.bindNull(5);
    } else {
     stmt.bindString(5, value.getMeta());
    }
    if (value.getCoverPath() == null) {
     stmt.bindNull(6);
    } else {
     stmt.bindString(6, value.getCoverPath());
    }
    if (value.getVideoPath() == null) {
     stmt.bindNull(7);
    } else {
     stmt.bindString(7, value.getVideoPath());
    }
    if (value.getUserId() == null) {
     stmt.bindNull(8);
    } else {
     stmt.bindString(8, value.getUserId());
    }
    if (value.getUserAvatar() == null) {
     stmt.bindNull(9);
    } else {
     stmt.bindString(9, value.getUserAvatar());
    }
    if (value.getUserMovingAvatar() == null) {
     stmt.bindNull(10);
    } else {
     stmt.bindString(10, value.getUserMovingAvatar());
    }
    if (value.getUserName() == null) {
     stmt.bindNull(11);
    } else {
     stmt.bindString(11, value.getUserName());
    }
    stmt.bindLong(12, value.getState());
    stmt.bindLong(13, value.getCreateTime());
    stmt.bindLong(14, value.getId());
    // Position 15 is the WHERE id. A Feed with id 7 updates only the row whose id is 7, and
    // changes nothing if that row is absent.
    stmt.bindLong(15, value.getId());
   }
  };
  this.__preparedStmtOfDeleteByFeedIdClient = new SharedSQLiteStatement(__db) {
   @Override
   public String createQuery() {
    // A null key binds NULL, and under = comparison NULL matches no row, so nothing is deleted.
    final String _query = "DELETE FROM feed WHERE feedIdClient = ?";
    return _query;
   }
  };
  this.__preparedStmtOfDeleteByFeedId = new SharedSQLiteStatement(__db) {
   @Override
   public String createQuery() {
    final String _query = "DELETE FROM feed WHERE feedId = ?";
    return _query;
   }
  };
  this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
   @Override
   public String createQuery() {
    // Parameter 1 is the new state and parameter 2 is the feedIdClient. updateStatus binds them in
    // that order.
    final String _query = "UPDATE feed SET state =? WHERE feedIdClient = ?";
    return _query;
   }
  };
 }

 @Override
 public long insert(Feed item) {
  // Throws when called inside a suspending transaction, where this blocking call must not run.
  __db.assertNotSuspendingTransaction();
  __db.beginTransaction();
  try {
   // Returns the new row id, or -1 when INSERT OR IGNORE skipped the row because of a conflict.
   long _result = __insertionAdapterOfFeed.insertAndReturnId(item);
   __db.setTransactionSuccessful();
   return _result;
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public List<Long> insertAll(List<? extends Feed> items) {
  __db.assertNotSuspendingTransaction();
  __db.beginTransaction();
  try {
   // Returns one id per item, in list order, with -1 in place of each skipped item. An empty list
   // gives an empty result.
   List<Long> _result = __insertionAdapterOfFeed.insertAndReturnIdsList(items);
   __db.setTransactionSuccessful();
   return _result;
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public void insertOrUpdate(Feed item) {
  // This outer transaction makes insert and the fallback update commit together. The transactions
  // they open themselves nest inside it, and nothing is committed until the final endTransaction.
  __db.beginTransaction();
  try {
   // insert is ignored for an existing row, so fall back to an update
   if (insert(item) == -1L) {
    // The update matches on id. If the passed Feed does not carry the stored row's id, the
    // fallback changes nothing and the data passed in is dropped.
    update(item);
   }
   __db.setTransactionSuccessful();
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public void insertOrUpdateAll(List<? extends Feed> items) {
  __db.beginTransaction();
  try {
   // The per-item work comes from the parent class. Running it inside this transaction puts the
   // whole list in one commit, so a failure partway rolls back every item.
   super.insertOrUpdateAll(items);
   __db.setTransactionSuccessful();
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public int update(Feed item) {
  __db.assertNotSuspendingTransaction();
  __db.beginTransaction();
  try {
   int _total = 0;
   // handle returns the count of rows changed, which is 0 when no row has this id.
   _total += __updateAdapterOfFeed.handle(item);
   __db.setTransactionSuccessful();
   return _total;
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public void updateAll(List<? extends Feed> items) {
  __db.assertNotSuspendingTransaction();
  __db.beginTransaction();
  try {
   // Every item is updated inside this one transaction. If any update throws,
   // setTransactionSuccessful is skipped and the updates already applied roll back.
   __updateAdapterOfFeed.handleMultiple(items);
   __db.setTransactionSuccessful();
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public void delete(Feed item) {
  __db.assertNotSuspendingTransaction();
  __db.beginTransaction();
  try {
   // Deleting a Feed that has no stored row leaves the table unchanged and does not throw.
   __deletionAdapterOfFeed.handle(item);
   __db.setTransactionSuccessful();
  } finally {
   __db.endTransaction();
  }
 }

 @Override
 public Object markRead(final String feedId, Continuation<? super Unit> p1) {
  // The true flag runs the Callable as a transactional suspending call. The result is Unit,
  // delivered through the continuation p1.
  return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
   @Override
   public Unit call() throws Exception {
    // The shared statement deletes every row whose feedIdClient equals the argument, not the row
    // with a matching feedId.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFeedIdClient.acquire();
    if (feedId == null) {
     _stmt.bindNull(1);
    } else {
     _stmt.bindString(1, feedId);
    }
    // The parameter is bound before the transaction begins. The statement is released only after
    // endTransaction, in finally, so it returns to the shared slot even when the delete throws.
    __db.beginTransaction();
    try {
     _stmt.executeUpdateDelete();
     __db.setTransactionSuccessful();
     return Unit.INSTANCE;
    } finally {
     __db.endTransaction();
     __preparedStmtOfDeleteByFeedIdClient.release(_stmt);
    }
   }
  }, p1);
 }

 @Override
 public Object removeById(final String feedId, Continuation<? super Unit> p1) {
  // Same steps as markRead, but the statement matches on feedId. Rows that only share feedIdClient
  // with the argument stay in the table.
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
     // Release comes after endTransaction so that the statement is not handed to another caller
     // while this delete is still part of an open transaction.
     __preparedStmtOfDeleteByFeedId.release(_stmt);
    }
   }
  }, p1);
 }

 @Override
 public Object loadAll(Continuation<? super List<Feed>> p0) {
  final String _sql = "SELECT `feed`.`feedId` AS `feedId`, `feed`.`feedIdClient` AS `feedIdClient`, `feed`.`coverUrl` AS `coverUrl`, `feed`.`videoUrl` AS `videoUrl`, `feed`.`meta` AS `meta`, `feed`.`coverPath` AS `coverPath`, `feed`.`videoPath` AS `videoPath`, `feed`.`userId` AS `userId`, `feed`.`userAvatar` AS `userAvatar`, `feed`.`userMovingAvatar` AS `userMovingAvatar`, `feed`.`userName` AS `userName`, `feed`.`state` AS `state`, `feed`.`createTime` AS `createTime`, `feed`.`id` AS `id` FROM feed";
  // The query has no parameters, which is why it is acquired with 0 bind slots.
  final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
  final CancellationSignal _cancellationSignal = new CancellationSignal();
  // false runs the read without a transaction, and the Callable's list is delivered through p0.
  return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Feed>>() {
   @Override
   public List<Feed> call() throws Exception {
    Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
     // These indices are fixed by the column order in the SELECT above. If that list is reordered,
     // every index here must be renumbered to match.
     int _cursorIndexOffeedId = 0;
     int _cursorIndexOffeedIdClient = 1;
     int _cursorIndexOfcoverUrl = 2;
     int _cursorIndexOfvideoUrl = 3;
     int _cursorIndexOfmeta = 4;
     int _cursorIndexOfcoverPath = 5;
     int _cursorIndexOfvideoPath = 6;
     int _cursorIndexOfuserId = 7;
     int _cursorIndexOfuserAvatar = 8;
     int _cursorIndexOfuserMovingAvatar = 9;
     int _cursorIndexOfuserName = 10;
     int _cursorIndexOfstate = 11;
     int _cursorIndexOfcreateTime = 12;
     int _cursorIndexOfid = 13;
     // The list is sized from the row count before filling. A table with no rows gives an empty
     // list, never null.
     final List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
     while(_cursor.moveToNext()) {
      final Feed _item;
      _item = new Feed();
      final String _tmpFeedId;
      if (_cursor.isNull(_cursorIndexOffeedId)) {
       _tmpFeedId = null;
      } else {
       _tmpFeedId = _cursor.getString(_cursorIndexOffeedId);
      }
      _item.setFeedId(_tmpFeedId);
      final String _tmpFeedIdClient;
      if (_cursor.isNull(_cursorIndexOffeedIdClient)) {
       _tmpFeedIdClient = null;
      } else {
       _tmpFeedIdClient = _cursor.getString(_cursorIndexOffeedIdClient);
      }
      _item.setFeedIdClient(_tmpFeedIdClient);
      final String _tmpCoverUrl;
      if (_cursor.isNull(_cursorIndexOfcoverUrl)) {
       _tmpCoverUrl = null;
      } else {
       _tmpCoverUrl = _cursor.getString(_cursorIndexOfcoverUrl);
      }
      _item.setCoverUrl(_tmpCoverUrl);
      final String _tmpVideoUrl;
      if (_cursor.isNull(_cursorIndexOfvideoUrl)) {
       _tmpVideoUrl = null;
      } else {
       _tmpVideoUrl = _cursor.getString(_cursorIndexOfvideoUrl);
      }
      _item.setVideoUrl(_tmpVideoUrl);
      final String _tmpMeta;
      if (_cursor.isNull(_cursorIndexOfmeta)) {
       _tmpMeta = null;
      } else {
       _tmpMeta = _cursor.getString(_cursorIndexOfmeta);
      }
      _item.setMeta(_tmpMeta);
      final String _tmpCoverPath;
      if (_cursor.isNull(_cursorIndexOfcoverPath)) {
       _tmpCoverPath = null;
      } else {
       _tmpCoverPath = _cursor.getString(_cursorIndexOfcoverPath);
      }
      _item.setCoverPath(_tmpCoverPath);
      final String _tmpVideoPath;
      if (_cursor.isNull(_cursorIndexOfvideoPath)) {
       _tmpVideoPath = null;
      } else {
       _tmpVideoPath = _cursor.getString(_cursorIndexOfvideoPath);
      }
      _item.setVideoPath(_tmpVideoPath);
      final String _tmpUserId;
      if (_cursor.isNull(_cursorIndexOfuserId)) {
       _tmpUserId = null;
      } else {
       _tmpUserId = _cursor.getString(_cursorIndexOfuserId);
      }
      _item.setUserId(_tmpUserId);
      final String _tmpUserAvatar;
      if (_cursor.isNull(_cursorIndexOfuserAvatar)) {
       _tmpUserAvatar = null;
      } else {
       _tmpUserAvatar = _cursor.getString(_cursorIndexOfuserAvatar);
      }
      _item.setUserAvatar(_tmpUserAvatar);
      final String _tmpUserMovingAvatar;
      if (_cursor.isNull(_cursorIndexOfuserMovingAvatar)) {
       _tmpUserMovingAvatar = null;
      } else {
       _tmpUserMovingAvatar = _cursor.getString(_cursorIndexOfuserMovingAvatar);
      }
      _item.setUserMovingAvatar(_tmpUserMovingAvatar);
      final String _tmpUserName;
      if (_cursor.isNull(_cursorIndexOfuserName)) {
       _tmpUserName = null;
      } else {
       _tmpUserName = _cursor.getString(_cursorIndexOfuserName);
      }
      _item.setUserName(_tmpUserName);
      // These three columns are read directly, with no null check, unlike the string columns
      // above.
      _item.setState(_cursor.getInt(_cursorIndexOfstate));
      _item.setCreateTime(_cursor.getLong(_cursorIndexOfcreateTime));
      _item.setId(_cursor.getLong(_cursorIndexOfid));
      _result.add(_item);
     }
     return _result;
    } finally {
     // Closing the cursor and releasing the pooled query in finally happens on both success and
     // failure. Each loadAll call therefore acquires its own query object.
     _cursor.close();
     _statement.release();
    }
   }
  }, p0);
 }

 @Override
 public LiveData<List<Feed>> observeAll() {
  final String _sql = "SELECT `feed`.`feedId` AS `feedId`, `feed`.`feedIdClient` AS `feedIdClient`, `feed`.`coverUrl` AS `coverUrl`, `feed`.`videoUrl` AS `videoUrl`, `feed`.`meta` AS `meta`, `feed`.`coverPath` AS `coverPath`, `feed`.`videoPath` AS `videoPath`, `feed`.`userId` AS `userId`, `feed`.`userAvatar` AS `userAvatar`, `feed`.`userMovingAvatar` AS `userMovingAvatar`, `feed`.`userName` AS `userName`, `feed`.`state` AS `state`, `feed`.`createTime` AS `createTime`, `feed`.`id` AS `id` FROM feed";
  final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
  // The LiveData re-runs the Callable each time a write touches the feed table. For that reason
  // the query is kept across runs instead of being released after each one.
  return __db.getInvalidationTracker().createLiveData(new String[]{"feed"}, false, new Callable<List<Feed>>() {
   @Override
   public List<Feed> call() throws Exception {
    Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
     int _cursorIndexOffeedId = 0;
     int _cursorIndexOffeedIdClient = 1;
     int _cursorIndexOfcoverUrl = 2;
     int _cursorIndexOfvideoUrl = 3;
     int _cursorIndexOfmeta = 4;
     int _cursorIndexOfcoverPath = 5;
     int _cursorIndexOfvideoPath = 6;
     int _cursorIndexOfuserId = 7;
     int _cursorIndexOfuserAvatar = 8;
     int _cursorIndexOfuserMovingAvatar = 9;
     int _cursorIndexOfuserName = 10;
     int _cursorIndexOfstate = 11;
     int _cursorIndexOfcreateTime = 12;
     int _cursorIndexOfid = 13;
     // Each re-run builds a new list, so an observer never sees a list changed after it was
     // delivered.
     final List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
     while(_cursor.moveToNext()) {
      final Feed _item;
      _item = new Feed();
      final String _tmpFeedId;
      if (_cursor.isNull(_cursorIndexOffeedId)) {
       _tmpFeedId = null;
      } else {
       _tmpFeedId = _cursor.getString(_cursorIndexOffeedId);
      }
      _item.setFeedId(_tmpFeedId);
      final String _tmpFeedIdClient;
      if (_cursor.isNull(_cursorIndexOffeedIdClient)) {
       _tmpFeedIdClient = null;
      } else {
       _tmpFeedIdClient = _cursor.getString(_cursorIndexOffeedIdClient);
      }
      _item.setFeedIdClient(_tmpFeedIdClient);
      final String _tmpCoverUrl;
      if (_cursor.isNull(_cursorIndexOfcoverUrl)) {
       _tmpCoverUrl = null;
      } else {
       _tmpCoverUrl = _cursor.getString(_cursorIndexOfcoverUrl);
      }
      _item.setCoverUrl(_tmpCoverUrl);
      final String _tmpVideoUrl;
      if (_cursor.isNull(_cursorIndexOfvideoUrl)) {
       _tmpVideoUrl = null;
      } else {
       _tmpVideoUrl = _cursor.getString(_cursorIndexOfvideoUrl);
      }
      _item.setVideoUrl(_tmpVideoUrl);
      final String _tmpMeta;
      if (_cursor.isNull(_cursorIndexOfmeta)) {
       _tmpMeta = null;
      } else {
       _tmpMeta = _cursor.getString(_cursorIndexOfmeta);
      }
      _item.setMeta(_tmpMeta);
      final String _tmpCoverPath;
      if (_cursor.isNull(_cursorIndexOfcoverPath)) {
       _tmpCoverPath = null;
      } else {
       _tmpCoverPath = _cursor.getString(_cursorIndexOfcoverPath);
      }
      _item.setCoverPath(_tmpCoverPath);
      final String _tmpVideoPath;
      if (_cursor.isNull(_cursorIndexOfvideoPath)) {
       _tmpVideoPath = null;
      } else {
       _tmpVideoPath = _cursor.getString(_cursorIndexOfvideoPath);
      }
      _item.setVideoPath(_tmpVideoPath);
      final String _tmpUserId;
      if (_cursor.isNull(_cursorIndexOfuserId)) {
       _tmpUserId = null;
      } else {
       _tmpUserId = _cursor.getString(_cursorIndexOfuserId);
      }
      _item.setUserId(_tmpUserId);
      final String _tmpUserAvatar;
      if (_cursor.isNull(_cursorIndexOfuserAvatar)) {
       _tmpUserAvatar = null;
      } else {
       _tmpUserAvatar = _cursor.getString(_cursorIndexOfuserAvatar);
      }
      _item.setUserAvatar(_tmpUserAvatar);
      final String _tmpUserMovingAvatar;
      if (_cursor.isNull(_cursorIndexOfuserMovingAvatar)) {
       _tmpUserMovingAvatar = null;
      } else {
       _tmpUserMovingAvatar = _cursor.getString(_cursorIndexOfuserMovingAvatar);
      }
      _item.setUserMovingAvatar(_tmpUserMovingAvatar);
      final String _tmpUserName;
      if (_cursor.isNull(_cursorIndexOfuserName)) {
       _tmpUserName = null;
      } else {
       _tmpUserName = _cursor.getString(_cursorIndexOfuserName);
      }
      _item.setUserName(_tmpUserName);
      _item.setState(_cursor.getInt(_cursorIndexOfstate));
      _item.setCreateTime(_cursor.getLong(_cursorIndexOfcreateTime));
      _item.setId(_cursor.getLong(_cursorIndexOfid));
      _result.add(_item);
     }
     return _result;
    } finally {
     // Only the cursor is closed on each run, because the statement must stay usable for the next
     // invalidation.
     _cursor.close();
    }
   }

   @Override
   public void finalize() {
    // The pooled query is released only when the garbage collector finalizes this Callable, after
    // the LiveData no longer holds it.
    _statement.release();
   }
  });
 }

 @Override
 public Object updateStatus(final int state, final String feedIdClient,
     Continuation<? super Unit> p2) {
  return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
   @Override
   public Unit call() throws Exception {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    // Example: updateStatus(2, "c1") binds 2 at position 1 and "c1" at position 2, then sets state
    // to 2 on every row whose feedIdClient is "c1".
    _stmt.bindLong(1, state);
    if (feedIdClient == null) {
     _stmt.bindNull(2);
    } else {
     _stmt.bindString(2, feedIdClient);
    }
    __db.beginTransaction();
    try {
     // A null feedIdClient binds NULL, which matches no row, so the update then changes nothing.
     _stmt.executeUpdateDelete();
     __db.setTransactionSuccessful();
     return Unit.INSTANCE;
    } finally {
     __db.endTransaction();
     __preparedStmtOfUpdateState.release(_stmt);
    }
   }
  }, p2);
 }
}
