package com.maverick.base.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.maverick.base.database.entity.AddFriendActivity;
import com.maverick.base.proto.LobbyProto;
import converters.ProtoConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are keyed by seqId, and insert, delete and update all bind seqId as the key.
 */
public final class AddFriendActivityDao_Impl extends AddFriendActivityDao {
  public final ProtoConverter converter = new ProtoConverter();
  public final RoomDatabase db;
  public final androidx.room.r_2<AddFriendActivity> insertionAdapter;

  public final androidx.room.q_2<AddFriendActivity> deletionAdapter;

  public final androidx.room.q_2<AddFriendActivity> updateAdapter;

  public final androidx.room.i0_2 updateRelationshipStatement;

  public final androidx.room.i0_2 deleteBySeqIdStatement;

  public AddFriendActivityDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new androidx.room.r_2<AddFriendActivity>(db) {
      @Override
      public String b() {
        // OR IGNORE means a row with an existing key is skipped and the call returns -1.
        return "INSERT OR IGNORE INTO `add_friends_activities` (`seqId`,`activityType`,`activityTime`,`userPB`,`redirectToUserPB`,`userId`,`relationship`,`activityId`,`content`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(n0.g_2 stmt, AddFriendActivity value) {
        if (value.getSeqId() == null) {
          stmt.v0(1);
        } else {
          stmt.Y(1, value.getSeqId());
        }
        stmt.i0(2, value.getActivityType());
        stmt.i0(3, value.getActivityTime());
        final String _tmp;
        // Both user fields go through converter.fromUserPB; if it returns null, the column is
        // stored as NULL.
        _tmp = converter.fromUserPB(value.getUserPB());
        if (_tmp == null) {
          stmt.v0(4);
        } else {
          stmt.Y(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = converter.fromUserPB(value.getRedirectToUserPB());
        if (_tmp_1 == null) {
          stmt.v0(5);
        } else {
          stmt.Y(5, _tmp_1);
        }
        if (value.getUserId() == null) {
          stmt.v0(6);
        } else {
          stmt.Y(6, value.getUserId());
        }
        stmt.i0(7, value.getRelationship());
        if (value.getActivityId() == null) {
          stmt.v0(8);
        } else {
          stmt.Y(8, value.getActivityId());
        }
        if (value.getContent() == null) {
          stmt.v0(9);
        } else {
          stmt.Y(9, value.getContent());
        }
      }
    };
    this.deletionAdapter = new androidx.room.q_2<AddFriendActivity>(db) {
      @Override
      public String b() {
        return "DELETE FROM `add_friends_activities` WHERE `seqId` = ?";
      }

      @Override
      public void d(n0.g_2 stmt, AddFriendActivity value) {
        if (value.getSeqId() == null) {
          stmt.v0(1);
        } else {
          stmt.Y(1, value.getSeqId());
        }
      }
    };
    this.updateAdapter = new androidx.room.q_2<AddFriendActivity>(db) {
      @Override
      public String b() {
        // seqId is bound twice: at index 1 as the new value and at index 10 as the WHERE key.
        return "UPDATE OR ABORT `add_friends_activities` SET `seqId` = ?,`activityType` = ?,`activityTime` = ?,`userPB` = ?,`redirectToUserPB` = ?,`userId` = ?,`relationship` = ?,`activityId` = ?,`content` = ? WHERE `seqId` = ?";
      }

      @Override
      public void d(n0.g_2 stmt, AddFriendActivity value) {
        if (value.getSeqId() == null) {
          stmt.v0(1);
        } else {
          stmt.Y(1, value.getSeqId());
        }
        stmt.i0(2, value.getActivityType());
        stmt.i0(3, value.getActivityTime());
        final String _tmp;
        _tmp = converter.fromUserPB(value.getUserPB());
        if (_tmp == null) {
          stmt.v0(4);
        } else {
          stmt.Y(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = converter.fromUserPB(value.getRedirectToUserPB());
        if (_tmp_1 == null) {
          stmt.v0(5);
        } else {
          stmt.Y(5, _tmp_1);
        }
        if (value.getUserId() == null) {
          stmt.v0(6);
        } else {
          stmt.Y(6, value.getUserId());
        }
        stmt.i0(7, value.getRelationship());
        if (value.getActivityId() == null) {
          stmt.v0(8);
        } else {
          stmt.Y(8, value.getActivityId());
        }
        if (value.getContent() == null) {
          stmt.v0(9);
        } else {
          stmt.Y(9, value.getContent());
        }
        if (value.getSeqId() == null) {
          stmt.v0(10);
        } else {
          stmt.Y(10, value.getSeqId());
        }
      }
    };
    this.updateRelationshipStatement = new androidx.room.i0_2(db) {
      @Override
      public String b() {
        // The new relationship value is bound first and userId second. Every row for that user is
        // changed.
        final String _query = "UPDATE add_friends_activities SET relationShip = ? WHERE userId = ?";
        return _query;
      }
    };
    this.deleteBySeqIdStatement = new androidx.room.i0_2(db) {
      @Override
      public String b() {
        // This statement matches on seqId.
        final String _query = "DELETE  FROM add_friends_activities WHERE seqId = ?";
        return _query;
      }
    };
  }

  @Override
  public void delete(AddFriendActivity t) {
    db.b();
    db.c();
    try {
      deletionAdapter.e(t);
      db.q();
    } finally {
      db.g();
    }
  }

  @Override
  public long insertAndReturnId(AddFriendActivity t) {
    db.b();
    db.c();
    try {
      long _result = insertionAdapter.f(t);
      db.q();
      return _result;
    } finally {
      db.g();
    }
  }

  @Override
  public List<Long> insertAll(List<? extends AddFriendActivity> list) {
    db.b();
    db.c();
    try {
      List<Long> _result = insertionAdapter.g(list);
      db.q();
      return _result;
    } finally {
      db.g();
    }
  }

  @Override
  public void upsert(AddFriendActivity item) {
    // If the insert is ignored, the update follows inside the same transaction, so together they
    // behave as one atomic upsert.
    db.c();
    try {
      // Insert is ignored on conflict (-1), so fall back to an update
      if (insertAndReturnId(item) == -1L) {
        update(item);
      }
      db.q();
    } finally {
      db.g();
    }
  }

  @Override
  public void insertOrUpdateAll(List<? extends AddFriendActivity> list) {
    db.c();
    try {
      super.insertOrUpdateAll(list);
      db.q();
    } finally {
      db.g();
    }
  }

  @Override
  public int update(AddFriendActivity entity) {
    db.b();
    db.c();
    try {
      int _total = 0;
      _total += updateAdapter.e(entity);
      db.q();
      return _total;
    } finally {
      db.g();
    }
  }

  @Override
  public void updateAll(List<? extends AddFriendActivity> list) {
    db.b();
    db.c();
    try {
      updateAdapter.f(list);
      db.q();
    } finally {
      db.g();
    }
  }

  @Override
  public void removeByUserId(String friendId) {
    db.b();
    // The statement is taken from a reusable pool and must be returned with c() in finally, even
    // if execution fails.
    final n0.g_2 _stmt = deleteBySeqIdStatement.a();
    int _argIndex = 1;;
    // A null argument binds as SQL NULL, and "seqId = NULL" matches no rows.
    if (friendId == null) {
      _stmt.v0(_argIndex);
    } else {
      _stmt.Y(_argIndex, friendId);
    }
    db.c();
    try {
      _stmt.n();
      db.q();
    } finally {
      db.g();
      deleteBySeqIdStatement.c(_stmt);
    }
  }

  @Override
  public List<AddFriendActivity> queryRecent(long activityTime, int limit) {
    // Rows are returned newest first, with activityTime at or before the given time. A limit of 0
    // returns nothing. A negative limit means no limit in SQLite.
    final String _sql = "SELECT * FROM add_friends_activities where activityTime <= ?  ORDER BY activityTime DESC  LIMIT ?";
    final androidx.room.e0_2 _statement = androidx.room.e0_2.i(_sql, 2);
    int _argIndex = 1;
    _statement.i0(_argIndex, activityTime);
    _argIndex = 2;
    _statement.i0(_argIndex, limit);
    db.b();
    final Cursor _cursor = androidx.room.util.c_2.b(db, _statement, false, null);
    try {
      // Columns are looked up by name, since SELECT * does not fix their order.
      final int _cursorIndexOfSeqId = androidx.room.util.b_2.a(_cursor, "seqId");
      final int _cursorIndexOfActivityType = androidx.room.util.b_2.a(_cursor, "activityType");
      final int _cursorIndexOfActivityTime = androidx.room.util.b_2.a(_cursor, "activityTime");
      final int _cursorIndexOfUserPB = androidx.room.util.b_2.a(_cursor, "userPB");
      final int _cursorIndexOfRedirectToUserPB = androidx.room.util.b_2.a(_cursor, "redirectToUserPB");
      final int _cursorIndexOfUserId = androidx.room.util.b_2.a(_cursor, "userId");
      final int _cursorIndexOfRelationship = androidx.room.util.b_2.a(_cursor, "relationship");
      final int _cursorIndexOfActivityId = androidx.room.util.b_2.a(_cursor, "activityId");
      final int _cursorIndexOfContent = androidx.room.util.b_2.a(_cursor, "content");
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
        if (_cursor.isNull(_cursorIndexOfUserPB)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUserPB);
        }
        // Null columns are passed to toUserPB as null.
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
      // The statement is released here because this query runs once, unlike the LiveData query.
      _statement.release();
    }
  }

  @Override
  public List<AddFriendActivity> querySince(long activityTime) {
    // The comparison is strictly newer than the given time, so a row at exactly activityTime is
    // excluded. This is the complement of queryRecent's <= bound.
    final String _sql = "SELECT * FROM add_friends_activities where activityTime > ? ORDER BY activityTime DESC";
    final androidx.room.e0_2 _statement = androidx.room.e0_2.i(_sql, 1);
    int _argIndex = 1;
    _statement.i0(_argIndex, activityTime);
    db.b();
    final Cursor _cursor = androidx.room.util.c_2.b(db, _statement, false, null);
    try {
      final int _cursorIndexOfSeqId = androidx.room.util.b_2.a(_cursor, "seqId");
      final int _cursorIndexOfActivityType = androidx.room.util.b_2.a(_cursor, "activityType");
      final int _cursorIndexOfActivityTime = androidx.room.util.b_2.a(_cursor, "activityTime");
      final int _cursorIndexOfUserPB = androidx.room.util.b_2.a(_cursor, "userPB");
      final int _cursorIndexOfRedirectToUserPB = androidx.room.util.b_2.a(_cursor, "redirectToUserPB");
      final int _cursorIndexOfUserId = androidx.room.util.b_2.a(_cursor, "userId");
      final int _cursorIndexOfRelationship = androidx.room.util.b_2.a(_cursor, "relationship");
      final int _cursorIndexOfActivityId = androidx.room.util.b_2.a(_cursor, "activityId");
      final int _cursorIndexOfContent = androidx.room.util.b_2.a(_cursor, "content");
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
   * The name says time, but the value is written into the relationShip column for every row with
   * this userId.
   */
  @Override
  public void updateTime(String userId, long relationShipUpdateTime) {
    db.b();
    final n0.g_2 _stmt = updateRelationshipStatement.a();
    int _argIndex = 1;
    _stmt.i0(_argIndex, relationShipUpdateTime);
    _argIndex = 2;
    if (userId == null) {
      _stmt.v0(_argIndex);
    } else {
      _stmt.Y(_argIndex, userId);
    }
    db.c();
    try {
      _stmt.n();
      db.q();
    } finally {
      db.g();
      updateRelationshipStatement.c(_stmt);
    }
  }
}
