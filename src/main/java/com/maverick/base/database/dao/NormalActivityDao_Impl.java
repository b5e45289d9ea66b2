/*
 * Keeps activity records in the normal_activities table, keyed by the string seqId, and reads them
 * back ordered by activityTime, newest first. The constructor builds an insert that skips
 * conflicting rows, plus a delete and an update that both match on seqId, all over the shared
 * database handle. Three columns hold messages as text: writes turn userPB, redirectToUserPB and
 * feedPb into JSON with the ProtoConverter field, and reads parse them back with toUserPB and
 * toFeedPB. Each write method runs in a transaction, and insertOrUpdate falls back to update when
 * the insert is skipped. The two queries block the calling thread and return plain lists.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.maverick.base.database.entity.NormalActivity;
import com.maverick.base.proto.LobbyProto;

import converters.ProtoConverter;

import java.util.ArrayList;
import java.util.List;

public final class NormalActivityDao_Impl extends NormalActivityDao {
  /**
   * Every adapter and query uses this one handle; insertOrUpdate depends on insert and update
   * opening their transactions on this same instance, so that they nest inside its own.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<NormalActivity> __insertionAdapterOfNormalActivity;

  public final EntityDeletionOrUpdateAdapter<NormalActivity> __deletionAdapterOfNormalActivity;

  public final EntityDeletionOrUpdateAdapter<NormalActivity> __updateAdapterOfNormalActivity;

  /**
   * One converter handles both directions, so for each column the JSON it writes has to be text
   * that toUserPB or toFeedPB can parse back.
   */
  public final ProtoConverter __protoConverter = new ProtoConverter();

  public NormalActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNormalActivity = new EntityInsertionAdapter<NormalActivity>(__db) {
      @Override
      public String createQuery() {
        // There is no generated id here: all eleven columns, seqId included, come from the entity.
        // When a row breaks a constraint it is skipped rather than replaced, and insertAndReturnId
        // then reports -1.
        return "INSERT OR IGNORE INTO `normal_activities` (`seqId`,`activityType`,`activityTime`,`userPB`,`redirectToUserPB`,`userId`,`relationship`,`activityId`,`content`,`redirectToLink`,`feedPb`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NormalActivity value) {
        // Absent strings are bound with bindNull, so the column holds SQL NULL and bindString is
        // only ever called with non-null text.
        if (value.getSeqId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getSeqId());
        }
        statement.bindLong(2, value.getActivityType());
        statement.bindLong(3, value.getActivityTime());
        // When the converter gives null for a message, the column is stored as SQL NULL; positions
        // 4, 5 and 11 all follow this pattern.
        final String _tmp = __protoConverter.messageToJson(value.getUserPB());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        final String _tmp_1 = __protoConverter.messageToJson(value.getRedirectToUserPB());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        if (value.getUserId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getUserId());
        }
        // Written as a 64-bit integer but read back with getInt, so only values within int range
        // come back unchanged.
        statement.bindLong(7, value.getRelationship());
        if (value.getActivityId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getActivityId());
        }
        if (value.getContent() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getContent());
        }
        if (value.getRedirectToLink() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getRedirectToLink());
        }
        final String _tmp_2 = __protoConverter.messageToJson(value.getFeedPb());
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfNormalActivity = new EntityDeletionOrUpdateAdapter<NormalActivity>(__db) {
      @Override
      public String createQuery() {
        // The row is matched on seqId alone; a null seqId binds NULL, which equals no row, so
        // deleting such an activity removes nothing.
        return "DELETE FROM `normal_activities` WHERE `seqId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NormalActivity value) {
        if (value.getSeqId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getSeqId());
        }
      }
    };
    this.__updateAdapterOfNormalActivity = new EntityDeletionOrUpdateAdapter<NormalActivity>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, seqId included, but seqId is bound at both position 1 and
        // position 12, so the row keeps its key while the other ten columns take the entity's
        // values.
        return "UPDATE OR ABORT `normal_activities` SET `seqId` = ?,`activityType` = ?,`activityTime` = ?,`userPB` = ?,`redirectToUserPB` = ?,`userId` = ?,`relationship` = ?,`activityId` = ?,`content` = ?,`redirectToLink` = ?,`feedPb` = ? WHERE `seqId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NormalActivity value) {
        if (value.getSeqId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getSeqId());
        }
        statement.bindLong(2, value.getActivityType());
        statement.bindLong(3, value.getActivityTime());
        final String _tmp = __protoConverter.messageToJson(value.getUserPB());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        final String _tmp_1 = __protoConverter.messageToJson(value.getRedirectToUserPB());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        if (value.getUserId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getUserId());
        }
        statement.bindLong(7, value.getRelationship());
        if (value.getActivityId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getActivityId());
        }
        if (value.getContent() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getContent());
        }
        if (value.getRedirectToLink() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getRedirectToLink());
        }
        final String _tmp_2 = __protoConverter.messageToJson(value.getFeedPb());
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_2);
        }
        // This is the WHERE key; when seqId is null no row matches and the update changes nothing.
        if (value.getSeqId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getSeqId());
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE normal_activities SET relationShip = ? WHERE userId = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM normal_activities WHERE seqId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final NormalActivity normalActivities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This is the new row's rowid, or -1 when the conflict clause skipped the row.
      long _result = __insertionAdapterOfNormalActivity.insertAndReturnId(normalActivities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends NormalActivity> normalActivities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One result per activity in input order, with -1 for each skipped one; all the inserts
      // share one transaction, so an exception part-way rolls back the ones before it.
      List<Long> _result = __insertionAdapterOfNormalActivity.insertAndReturnIdsList(normalActivities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NormalActivity normalActivities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count returned by handle is dropped, so a delete that matches no row is not reported.
      __deletionAdapterOfNormalActivity.handle(normalActivities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final NormalActivity normalActivities) {
    // Opening the transaction here makes the ones inside insert and update nest in it, so the
    // insert and the follow-up update commit or roll back as one unit.
    __db.beginTransaction();
    try {
      // An ignored insert returns -1, so the existing row is updated instead.
      if (insert(normalActivities) == -1L) {
        update(normalActivities);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(final List<? extends NormalActivity> normalActivities) {
    __db.beginTransaction();
    try {
      // Whatever the base class does with the list runs inside this one transaction, so its writes
      // land together or not at all.
      super.insertOrUpdateAll(normalActivities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final NormalActivity normalActivities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The count is 1 when a row with this seqId exists and 0 otherwise, for example when the
      // entity's seqId is null or was never inserted.
      _total +=__updateAdapterOfNormalActivity.handle(normalActivities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends NormalActivity> normalActivities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Activities are updated one after another inside a single transaction; those with no stored
      // row are skipped silently, while a constraint failure aborts and rolls back the whole
      // batch.
      __updateAdapterOfNormalActivity.handleMultiple(normalActivities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NormalActivity> queryPage(final long lastActivityTime, final int limit) {
    // Returns rows at or before lastActivityTime, newest first, and at most limit of them.
    // Example: stored times 500, 400, 300 and 200 with lastActivityTime 400 and limit 2 give 400
    // then 300. The bound is inclusive, so passing the last row's time from one page returns that
    // same row again at the top of the next page.
    final String _sql = "SELECT * FROM normal_activities where activityTime <= ?  ORDER BY activityTime DESC  LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lastActivityTime);
    _argIndex = 2;
    // The int limit is widened to a long; SQLite treats a negative LIMIT as no limit, so -1
    // returns every row at or before the time.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * returns them in table order; a missing
      // column throws rather than reading the wrong field.
      final int _cursorIndexOfSeqId = CursorUtil.getColumnIndexOrThrow(_cursor, "seqId");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
      final int _cursorIndexOfActivityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activityTime");
      final int _cursorIndexOfUserPB = CursorUtil.getColumnIndexOrThrow(_cursor, "userPB");
      final int _cursorIndexOfRedirectToUserPB = CursorUtil.getColumnIndexOrThrow(_cursor, "redirectToUserPB");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRedirectToLink = CursorUtil.getColumnIndexOrThrow(_cursor, "redirectToLink");
      final int _cursorIndexOfFeedPb = CursorUtil.getColumnIndexOrThrow(_cursor, "feedPb");
      // The list is sized from the row count, which the LIMIT keeps at or below limit.
      final List<NormalActivity> _result = new ArrayList<NormalActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NormalActivity _item;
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
        // A NULL column reaches the converter as null, and whatever it returns for null becomes
        // the entity's field.
        _tmpUserPB = __protoConverter.toUserPB(_tmp);
        final LobbyProto.UserPB _tmpRedirectToUserPB;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRedirectToUserPB)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfRedirectToUserPB);
        }
        _tmpRedirectToUserPB = __protoConverter.toUserPB(_tmp_1);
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
        final String _tmpRedirectToLink;
        if (_cursor.isNull(_cursorIndexOfRedirectToLink)) {
          _tmpRedirectToLink = null;
        } else {
          _tmpRedirectToLink = _cursor.getString(_cursorIndexOfRedirectToLink);
        }
        final LobbyProto.FeedPB _tmpFeedPb;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFeedPb)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFeedPb);
        }
        _tmpFeedPb = __protoConverter.toFeedPB(_tmp_2);
        // Every field, seqId included, is passed to the constructor, so the entity is complete
        // once it is built and needs no setter call.
        _item = new NormalActivity(_tmpSeqId,_tmpActivityType,_tmpActivityTime,_tmpUserPB,_tmpRedirectToUserPB,_tmpUserId,_tmpRelationship,_tmpActivityId,_tmpContent,_tmpRedirectToLink,_tmpFeedPb);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement runs only once, so it is released here together with the cursor.
      _statement.release();
    }
  }

  @Override
  public List<NormalActivity> querySince(final long lastActivityTime) {
    // Returns only rows strictly newer than lastActivityTime, newest first, with no limit.
    // Example: stored times 500, 400 and 300 with lastActivityTime 400 give just 500; the row at
    // 400 itself is left out, unlike queryPage, which includes its bound.
    final String _sql = "SELECT * FROM normal_activities where activityTime > ? ORDER BY activityTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lastActivityTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
      final int _cursorIndexOfRedirectToLink = CursorUtil.getColumnIndexOrThrow(_cursor, "redirectToLink");
      final int _cursorIndexOfFeedPb = CursorUtil.getColumnIndexOrThrow(_cursor, "feedPb");
      // With no LIMIT, this list holds every newer row, however many there are.
      final List<NormalActivity> _result = new ArrayList<NormalActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NormalActivity _item;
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
        _tmpUserPB = __protoConverter.toUserPB(_tmp);
        final LobbyProto.UserPB _tmpRedirectToUserPB;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRedirectToUserPB)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfRedirectToUserPB);
        }
        _tmpRedirectToUserPB = __protoConverter.toUserPB(_tmp_1);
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
        final String _tmpRedirectToLink;
        if (_cursor.isNull(_cursorIndexOfRedirectToLink)) {
          _tmpRedirectToLink = null;
        } else {
          _tmpRedirectToLink = _cursor.getString(_cursorIndexOfRedirectToLink);
        }
        final LobbyProto.FeedPB _tmpFeedPb;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFeedPb)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFeedPb);
        }
        // The conversion is the same as in queryPage: each message column is read as text and
        // parsed back, with NULL passing through as null.
        _tmpFeedPb = __protoConverter.toFeedPB(_tmp_2);
        _item = new NormalActivity(_tmpSeqId,_tmpActivityType,_tmpActivityTime,_tmpUserPB,_tmpRedirectToUserPB,_tmpUserId,_tmpRelationship,_tmpActivityId,_tmpContent,_tmpRedirectToLink,_tmpFeedPb);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // As in queryPage, the statement is released after its single run.
      _statement.release();
    }
  }
}
