/*
 * Records one interaction time per userId in the user_interaction table through Room. Writes go
 * through three adapters, each binding an entity into a fixed statement inside a transaction on
 * the shared database; the upsert pair runs inherited logic under the same transaction pattern.
 * queryAll reads the whole table synchronously on the calling thread and maps each row back to an
 * entity.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.maverick.base.database.entity.UserInteraction;
import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of UserInteractionDao over the user_interaction table, keyed by userId.
 */
public final class UserInteractionDao_Impl extends UserInteractionDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<UserInteraction> __insertionAdapterOfUserInteraction;

  public final EntityDeletionOrUpdateAdapter<UserInteraction> __deletionAdapterOfUserInteraction;

  public final EntityDeletionOrUpdateAdapter<UserInteraction> __updateAdapterOfUserInteraction;

  public UserInteractionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserInteraction = new EntityInsertionAdapter<UserInteraction>(__db) {
      @Override
      public String createQuery() {
        // A second row for an existing userId is ignored, so insert alone never refreshes a stored
        // interaction time. A newer time needs update or the upsert.
        return "INSERT OR IGNORE INTO `user_interaction` (`userId`,`interactionTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInteraction value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        // interactionTime is a primitive long and is bound as it is, with no null case.
        stmt.bindLong(2, value.getInteractionTime());
      }
    };
    this.__deletionAdapterOfUserInteraction = new EntityDeletionOrUpdateAdapter<UserInteraction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_interaction` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInteraction value) {
        // A null userId binds NULL, which equals nothing in SQL, so no row is deleted.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
      }
    };
    this.__updateAdapterOfUserInteraction = new EntityDeletionOrUpdateAdapter<UserInteraction>(__db) {
      @Override
      public String createQuery() {
        // SET and WHERE both take userId from the same getter, so only interactionTime changes,
        // and an unknown userId changes 0 rows.
        return "UPDATE OR ABORT `user_interaction` SET `userId` = ?,`interactionTime` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInteraction value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        stmt.bindLong(2, value.getInteractionTime());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
      }
    };
  }

  @Override
  public long insert(final UserInteraction obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns -1 when OR IGNORE skipped an already stored userId.
      long _result = __insertionAdapterOfUserInteraction.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends UserInteraction> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The ids follow input order, and an exception partway through rolls back every insert of
      // the batch.
      List<Long> _result = __insertionAdapterOfUserInteraction.insertAndReturnIdsList(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserInteraction obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserInteraction.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final UserInteraction obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Counts the changed rows, which is 0 when the userId is absent from the table.
      _total += __updateAdapterOfUserInteraction.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends UserInteraction> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserInteraction.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final UserInteraction obj) {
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
  public void insertOrUpdateAll(final List<? extends UserInteraction> list) {
    __db.beginTransaction();
    try {
      // Any exception from the inherited list logic undoes all of its writes together.
      super.insertOrUpdateAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserInteraction> queryAll() {
    // The query has no filter or ORDER BY, so it returns every row in no set order.
    final String _sql = "SELECT * FROM user_interaction";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This query blocks the calling thread, and Room rejects it on the main thread unless
    // main-thread queries are allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfInteractionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "interactionTime");
      // An empty table yields an empty list, never null.
      final List<UserInteraction> _result = new ArrayList<UserInteraction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserInteraction _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final long _tmpInteractionTime;
        // The time is read with no null check, matching the primitive long field it fills.
        _tmpInteractionTime = _cursor.getLong(_cursorIndexOfInteractionTime);
        _item = new UserInteraction(_tmpUserId,_tmpInteractionTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and the statement are both freed here on every exit path, including a thrown
      // column lookup.
      _statement.release();
    }
  }
}
