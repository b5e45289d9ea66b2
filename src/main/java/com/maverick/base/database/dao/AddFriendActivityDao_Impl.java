/*
 * Room data access for the add_friends_activities table, moving AddFriendActivity objects to and
 * from rows. The constructor builds an insert, a delete and an update adapter, plus two reusable
 * statements, all tied to the one RoomDatabase. Each write method wraps its adapter or statement
 * in a transaction, and that transaction commits only when setTransactionSuccessful is reached.
 * The two UserPB fields are stored as JSON text through the shared ProtoConverter and rebuilt with
 * it on read. The two queries page rows by activityTime, newest first, and map each cursor row
 * back through the nine-argument constructor.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import androidx.room.RoomDatabase;

import com.maverick.base.database.entity.AddFriendActivity;
import com.maverick.base.proto.LobbyProto;
import converters.ProtoConverter;

import java.util.ArrayList;
import java.util.List;

public final class AddFriendActivityDao_Impl extends AddFriendActivityDao {
  /**
   * One converter serves all three adapters and both queries: messageToJson on write and toUserPB
   * on read.
   */
  public final ProtoConverter converter = new ProtoConverter();
  /**
   * Owns every adapter and statement built in the constructor and runs all transactions in this
   * class.
   */
  public final RoomDatabase db;
  /**
   * Built once and reused by both insert and insertAll.
   */
  public final EntityInsertionAdapter<AddFriendActivity> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<AddFriendActivity> deletionAdapter;

  /**
   * Matches its target row by seqId, so the entity's seqId decides which row is overwritten.
   */
  public final EntityDeletionOrUpdateAdapter<AddFriendActivity> updateAdapter;

  /**
   * Pooled statement behind updateTime; each acquire must be paired with a release.
   */
  public final SharedSQLiteStatement updateRelationshipStatement;

  public final SharedSQLiteStatement deleteBySeqIdStatement;

  public AddFriendActivityDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<AddFriendActivity>(db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that conflicts with an existing key without raising an error, and
        // the insert then reports -1 instead of a row id. Placeholders 1 to 9 follow this column
        // order and must stay in step with bind below.
        return "INSERT OR IGNORE INTO `add_friends_activities` (`seqId`,`activityType`,`activityTime`,`userPB`,`redirectToUserPB`,`userId`,`relationship`,`activityId`,`content`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddFriendActivity value) {
        // A null getter result is bound with bindNull rather than bindString. The int and long
        // getters bind directly with no null check.
        if (value.getSeqId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSeqId());
        }
        stmt.bindLong(2, value.getActivityType());
        stmt.bindLong(3, value.getActivityTime());
        final String _tmp;
        // Both user fields go through converter.messageToJson; if it returns null, the column is
        // stored as NULL.
        _tmp = converter.messageToJson(value.getUserPB());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = converter.messageToJson(value.getRedirectToUserPB());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        stmt.bindLong(7, value.getRelationship());
        if (value.getActivityId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getActivityId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContent());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AddFriendActivity>(db) {
      @Override
      public String createQuery() {
        // Only seqId is bound, so the other fields of the passed entity play no part in choosing
        // the row.
        return "DELETE FROM `add_friends_activities` WHERE `seqId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddFriendActivity value) {
        if (value.getSeqId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSeqId());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<AddFriendActivity>(db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint conflict into an exception for this statement. The first
        // nine placeholders carry the new values and the tenth is the WHERE key.
        return "UPDATE OR ABORT `add_friends_activities` SET `seqId` = ?,`activityType` = ?,`activityTime` = ?,`userPB` = ?,`redirectToUserPB` = ?,`userId` = ?,`relationship` = ?,`activityId` = ?,`content` = ? WHERE `seqId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddFriendActivity value) {
        if (value.getSeqId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSeqId());
        }
        stmt.bindLong(2, value.getActivityType());
        stmt.bindLong(3, value.getActivityTime());
        final String _tmp;
        _tmp = converter.messageToJson(value.getUserPB());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = converter.messageToJson(value.getRedirectToUserPB());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        stmt.bindLong(7, value.getRelationship());
        if (value.getActivityId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getActivityId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContent());
        }
        // seqId is bound a second time as the WHERE key, so placeholders 1 and 10 always hold the
        // same value. An update therefore never moves a row to a different seqId.
        if (value.getSeqId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSeqId());
        }
      }
    };
    this.updateRelationshipStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The new activity time is bound first and userId second. Every row for that user is
        // changed.
        final String _query = "UPDATE add_friends_activities SET activityTime = ? WHERE userId = ?";
        return _query;
      }
    };
    // One placeholder, bound by removeByUserId; the statement is compiled once and reused from the
    // pool.
    this.deleteBySeqIdStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM add_friends_activities WHERE seqId = ?";
        return _query;
      }
    };
  }

  @Override
  public void delete(AddFriendActivity t) {
    // Room check that fails inside a suspending transaction. It runs before the transaction opens,
    // so a failed check leaves nothing open that needs ending.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // At most the row with this seqId is deleted; a missing row is not an error.
      deletionAdapter.handle(t);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public long insert(AddFriendActivity t) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row; insertOrUpdate relies on
      // that -1.
      long _result = insertionAdapter.insertAndReturnId(t);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(List<? extends AddFriendActivity> list) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Yields one id per element in input order, with -1 for each skipped conflict. An empty list
      // gives an empty result.
      List<Long> _result = insertionAdapter.insertAndReturnIdsList(list);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(AddFriendActivity item) {
    // Outer transaction around insert and update, which each open a nested one. The nested work
    // commits only when this outer transaction ends successfully, so the insert and the update
    // land together or not at all.
    db.beginTransaction();
    try {
      // Insert is ignored on conflict (-1), so fall back to an update
      if (insert(item) == -1L) {
        update(item);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(List<? extends AddFriendActivity> list) {
    db.beginTransaction();
    try {
      // The per-item logic lives in the base class. Wrapping it here makes the whole list one
      // transaction: an exception escaping the base call skips setTransactionSuccessful, so
      // everything written in this call is rolled back.
      super.insertOrUpdateAll(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(AddFriendActivity entity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows matched by seqId; 0 means nothing was updated.
      _total += updateAdapter.handle(entity);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<? extends AddFriendActivity> list) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Each element is updated by its own seqId inside this one transaction, and the changed-row
      // counts are discarded.
      updateAdapter.handleMultiple(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void removeByUserId(String friendId) {
    db.assertNotSuspendingTransaction();
    // The statement is taken from a reusable pool and must be returned with release() in finally, even
    // if execution fails.
    final SupportSQLiteStatement _stmt = deleteBySeqIdStatement.acquire();
    int _argIndex = 1;;
    // A null argument binds NULL, and in SQL seqId = NULL matches no row, so nothing is deleted.
    if (friendId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, friendId);
    }
    db.beginTransaction();
    try {
      // The row count from executeUpdateDelete is discarded, so the caller cannot tell whether
      // anything was removed.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteBySeqIdStatement.release(_stmt);
    }
  }

  @Override
  public List<AddFriendActivity> queryRecent(long activityTime, int limit) {
    // Returns rows at or before the given time, newest first, with at most limit of them. Example:
    // with stored times 100, 200 and 300, activityTime 250 and limit 1 return only the 200 row,
    // and limit 5 returns 200 then 100. Because the bound is inclusive, passing the time of a row
    // already shown returns that row again.
    final String _sql = "SELECT * FROM add_friends_activities where activityTime <= ?  ORDER BY activityTime DESC  LIMIT ?";
    // The 2 is the placeholder count. The query object comes from a shared pool and is given back
    // by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, activityTime);
    _argIndex = 2;
    // limit widens from int to long for binding; SQLite treats a negative LIMIT as no limit.
    _statement.bindLong(_argIndex, limit);
    db.assertNotSuspendingTransaction();
    // The null argument means no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result lacks a column, so a schema mismatch fails here instead of reading the wrong
      // field.
      final int _cursorIndexOfSeqId = CursorUtil.getColumnIndexOrThrow(_cursor, "seqId");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
      final int _cursorIndexOfActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activityTime");
      final int _cursorIndexOfUserPB = CursorUtil.getColumnIndexOrThrow(_cursor, "userPB");
      final int _cursorIndexOfRedirectToUserPB = CursorUtil.getColumnIndexOrThrow(_cursor, "redirectToUserPB");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // Presized to the row count so the list does not grow while it fills.
      final List<AddFriendActivity> _result = new ArrayList<AddFriendActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AddFriendActivity _item;
        final String _tmpSeqId;
        if (_cursor.isNull(_cursorIndexOfSeqId)) {
          _tmpSeqId = null;
        } else {
          _tmpSeqId = _cursor.getString(_cursorIndexOfSeqId);
        }
        final int _tmpActivityType;
        _tmpActivityType = _cursor.getInt(_cursorIndexOfActivityType);
        final long _tmpActivityTime;
        _tmpActivityTime = _cursor.getLong(_cursorIndexOfActivityTime);
        final LobbyProto.UserPB _tmpUserPB;
        final String _tmp;
        // A NULL JSON column reaches toUserPB as null, so that converter decides what a missing
        // user becomes.
        if (_cursor.isNull(_cursorIndexOfUserPB)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUserPB);
        }
        _tmpUserPB = converter.toUserPB(_tmp);
        final LobbyProto.UserPB _tmpRedirectToUserPB;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRedirectToUserPB)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfRedirectToUserPB);
        }
        _tmpRedirectToUserPB = converter.toUserPB(_tmp_1);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final int _tmpRelationship;
        // Integer and long columns are read without the isNull check used for the string columns.
        _tmpRelationship = _cursor.getInt(_cursorIndexOfRelationship);
        final String _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        // The constructor argument order matches the column order of the insert statement.
        _item = new AddFriendActivity(_tmpSeqId,_tmpActivityType,_tmpActivityTime,_tmpUserPB,_tmpRedirectToUserPB,_tmpUserId,_tmpRelationship,_tmpActivityId,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AddFriendActivity> querySince(long activityTime) {
    // Returns rows strictly newer than the given time, newest first, with no limit. Example: with
    // stored times 100, 200 and 300, activityTime 200 returns only the 300 row. Unlike
    // queryRecent's inclusive bound, a row exactly at the given time is left out.
    final String _sql = "SELECT * FROM add_friends_activities where activityTime > ? ORDER BY activityTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, activityTime);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfSeqId = CursorUtil.getColumnIndexOrThrow(_cursor, "seqId");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
      final int _cursorIndexOfActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activityTime");
      final int _cursorIndexOfUserPB = CursorUtil.getColumnIndexOrThrow(_cursor, "userPB");
      final int _cursorIndexOfRedirectToUserPB = CursorUtil.getColumnIndexOrThrow(_cursor, "redirectToUserPB");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<AddFriendActivity> _result = new ArrayList<AddFriendActivity>(_cursor.getCount());
      // Each row is mapped field for field the same way as in queryRecent.
      while(_cursor.moveToNext()) {
        final AddFriendActivity _item;
        final String _tmpSeqId;
        if (_cursor.isNull(_cursorIndexOfSeqId)) {
          _tmpSeqId = null;
        } else {
          _tmpSeqId = _cursor.getString(_cursorIndexOfSeqId);
        }
        final int _tmpActivityType;
        _tmpActivityType = _cursor.getInt(_cursorIndexOfActivityType);
        final long _tmpActivityTime;
        _tmpActivityTime = _cursor.getLong(_cursorIndexOfActivityTime);
        final LobbyProto.UserPB _tmpUserPB;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUserPB)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUserPB);
        }
        _tmpUserPB = converter.toUserPB(_tmp);
        final LobbyProto.UserPB _tmpRedirectToUserPB;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRedirectToUserPB)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfRedirectToUserPB);
        }
        _tmpRedirectToUserPB = converter.toUserPB(_tmp_1);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final int _tmpRelationship;
        _tmpRelationship = _cursor.getInt(_cursorIndexOfRelationship);
        final String _tmpActivityId;
        if (_cursor.isNull(_cursorIndexOfActivityId)) {
          _tmpActivityId = null;
        } else {
          _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item = new AddFriendActivity(_tmpSeqId,_tmpActivityType,_tmpActivityTime,_tmpUserPB,_tmpRedirectToUserPB,_tmpUserId,_tmpRelationship,_tmpActivityId,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The value is written into the activityTime column for every row with this userId.
   */
  @Override
  public void updateTime(String userId, long relationShipUpdateTime) {
    db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // the pooled statement is returned even when the update throws.
    final SupportSQLiteStatement _stmt = updateRelationshipStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, relationShipUpdateTime);
    _argIndex = 2;
    // A null userId binds NULL, which userId = ? never matches, so no row changes.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateRelationshipStatement.release(_stmt);
    }
  }
}
