/*
 * Maps ChatOwner objects to and from rows of the chat_owner table through Room. The constructor
 * builds three statement adapters that bind an entity's fields for insert, delete and update. Each
 * write method wraps one adapter call in a transaction on the shared RoomDatabase, which commits
 * only if setTransactionSuccessful runs before endTransaction. findByChatId works the other way:
 * it binds a chat id, queries the same database and rebuilds a ChatOwner from the cursor.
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
import com.maverick.base.database.entity.ChatOwner;
import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of ChatOwnerDao over the chat_owner table, keyed by the autoincrement
 * id.
 */
public final class ChatOwnerDao_Impl extends ChatOwnerDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ChatOwner> __insertionAdapterOfChatOwner;

  public final EntityDeletionOrUpdateAdapter<ChatOwner> __deletionAdapterOfChatOwner;

  public final EntityDeletionOrUpdateAdapter<ChatOwner> __updateAdapterOfChatOwner;

  public ChatOwnerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatOwner = new EntityInsertionAdapter<ChatOwner>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved entity gets a fresh rowid. OR
        // IGNORE skips a conflicting row instead of throwing.
        return "INSERT OR IGNORE INTO `chat_owner` (`chatId`,`showProfileImprovement`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatOwner value) {
        if (value.getChatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatId());
        }
        final int _tmp;
        // The boolean is stored as the integer 1 or 0.
        _tmp = value.getShowProfileImprovement() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getId());
      }
    };
    this.__deletionAdapterOfChatOwner = new EntityDeletionOrUpdateAdapter<ChatOwner>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `chat_owner` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatOwner value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfChatOwner = new EntityDeletionOrUpdateAdapter<ChatOwner>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and as the WHERE key, so an update never moves a
        // row to another id.
        return "UPDATE OR ABORT `chat_owner` SET `chatId` = ?,`showProfileImprovement` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatOwner value) {
        if (value.getChatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChatId());
        }
        final int _tmp;
        _tmp = value.getShowProfileImprovement() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public long insert(final ChatOwner obj) {
    // Room throws here if a suspending transaction is open, because a blocking call must not run
    // inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Yields the new rowid, or -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfChatOwner.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Running endTransaction without setTransactionSuccessful, as happens when the adapter
      // throws, rolls the write back.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends ChatOwner> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per input, in list order, with -1 for each skipped element. An empty list
      // gives an empty result.
      List<Long> _result = __insertionAdapterOfChatOwner.insertAndReturnIdsList(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ChatOwner obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChatOwner.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ChatOwner obj) {
    __db.assertNotSuspendingTransaction();
    // Counts the rows changed: 0 when no row has this id, otherwise 1.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfChatOwner.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends ChatOwner> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChatOwner.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ChatOwner obj) {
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
  public void insertOrUpdateAll(final List<? extends ChatOwner> list) {
    // The whole list shares this outer transaction, so a failure partway rolls back every item.
    __db.beginTransaction();
    try {
      super.insertOrUpdateAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the first row stored for chatId, or null.
   */
  @Override
  public ChatOwner findByChatId(final String chatId) {
    final String _sql = "SELECT * FROM chat_owner WHERE chatId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A NULL parameter never matches "chatId = ?" in SQL, so a null chatId always returns null.
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * has no fixed column order, so each index is looked up by name. The lookup throws
      // if a column is missing.
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfShowProfileImprovement = CursorUtil.getColumnIndexOrThrow(_cursor, "showProfileImprovement");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final ChatOwner _result;
      if(_cursor.moveToFirst()) {
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        final boolean _tmpShowProfileImprovement;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowProfileImprovement);
        // Any nonzero stored value reads as true. For example, 2 gives true and 0 gives false.
        _tmpShowProfileImprovement = _tmp != 0;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new ChatOwner(_tmpChatId,_tmpShowProfileImprovement);
        // id is not a constructor argument, so it is set after construction.
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
