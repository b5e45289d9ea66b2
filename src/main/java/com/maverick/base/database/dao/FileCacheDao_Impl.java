/*
 * Persists FileCache rows in the file_caches table through Room. The constructor builds four
 * statement adapters over the shared RoomDatabase: an ignoring insert used by insert and
 * insertAll, a replacing insert used only by replaceAll, a delete by id and an update by id. Each
 * adapter-backed write runs inside a database transaction that is marked successful only after the
 * adapter returns, so a thrown exception rolls it back. The two queries map cursor rows back into
 * FileCache objects using the same column reads by name.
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
import com.maverick.base.database.entity.FileCache;
import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of FileCacheDao over the file_caches table; filePath is uniquely indexed
 * and validTime is the time the cached file stays valid until.
 */
public final class FileCacheDao_Impl extends FileCacheDao {
  /**
   * Database that every adapter and query runs against; every transaction here begins and ends on
   * it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<FileCache> __insertionAdapterOfFileCache;

  /**
   * Same binding as the first insertion adapter but with OR REPLACE; only replaceAll uses it.
   */
  public final EntityInsertionAdapter<FileCache> __insertionAdapterOfFileCache_1;

  public final EntityDeletionOrUpdateAdapter<FileCache> __deletionAdapterOfFileCache;

  public final EntityDeletionOrUpdateAdapter<FileCache> __updateAdapterOfFileCache;

  public FileCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileCache = new EntityInsertionAdapter<FileCache>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an unset id of 0 into NULL so the database assigns the key; OR IGNORE
        // skips a row that breaks a constraint, such as a repeated filePath, instead of failing.
        return "INSERT OR IGNORE INTO `file_caches` (`filePath`,`validTime`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileCache value) {
        if (value.getFilePath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFilePath());
        }
        stmt.bindLong(2, value.getValidTime());
        stmt.bindLong(3, value.getId());
      }
    };
    this.__insertionAdapterOfFileCache_1 = new EntityInsertionAdapter<FileCache>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `file_caches` (`filePath`,`validTime`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileCache value) {
        if (value.getFilePath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFilePath());
        }
        stmt.bindLong(2, value.getValidTime());
        stmt.bindLong(3, value.getId());
      }
    };
    this.__deletionAdapterOfFileCache = new EntityDeletionOrUpdateAdapter<FileCache>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `file_caches` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileCache value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFileCache = new EntityDeletionOrUpdateAdapter<FileCache>(__db) {
      @Override
      public String createQuery() {
        // id is bound both as the new value and as the WHERE match, so the row keeps its id; OR
        // ABORT makes a constraint clash throw, for example when filePath is changed to one
        // another row already holds.
        return "UPDATE OR ABORT `file_caches` SET `filePath` = ?,`validTime` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileCache value) {
        if (value.getFilePath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFilePath());
        }
        stmt.bindLong(2, value.getValidTime());
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public long insert(final FileCache obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfFileCache.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends FileCache> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per input element in list order, with -1 for each skipped row; all rows share one
      // transaction.
      List<Long> _result = __insertionAdapterOfFileCache.insertAndReturnIdsList(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FileCache obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A FileCache whose id matches no row deletes nothing and raises no error.
      __deletionAdapterOfFileCache.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final FileCache obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, so the result is 1 when a row with this id
      // exists and 0 otherwise.
      _total += __updateAdapterOfFileCache.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends FileCache> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All updates commit together or, if one throws, none do.
      __updateAdapterOfFileCache.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final FileCache obj) {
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
  public void insertOrUpdateAll(final List<? extends FileCache> list) {
    __db.beginTransaction();
    try {
      super.insertOrUpdateAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FileCache> queryAll() {
    final String _sql = "SELECT * FROM file_caches";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, so the order of the SELECT * columns does not
      // matter; a missing column throws.
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfValidTime = CursorUtil.getColumnIndexOrThrow(_cursor, "validTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<FileCache> _result = new ArrayList<FileCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileCache _item;
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final long _tmpValidTime;
        _tmpValidTime = _cursor.getLong(_cursorIndexOfValidTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The constructor takes only filePath and validTime, so id is set afterwards from the row.
        _item = new FileCache(_tmpFilePath,_tmpValidTime);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally keeps both from leaking
      // when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rows whose validTime is strictly before time.
   */
  @Override
  public List<FileCache> queryByTime(final long time) {
    // Example: with time 1000, a row with validTime 999 is returned and one with 1000 is not; when
    // nothing matches, the result is an empty list.
    final String _sql = "SELECT * FROM file_caches WHERE validTime < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfValidTime = CursorUtil.getColumnIndexOrThrow(_cursor, "validTime");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<FileCache> _result = new ArrayList<FileCache>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileCache _item;
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final long _tmpValidTime;
        _tmpValidTime = _cursor.getLong(_cursorIndexOfValidTime);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new FileCache(_tmpFilePath,_tmpValidTime);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * REPLACE: a row with the same filePath is overwritten.
   */
  @Override
  public void replaceAll(final List<FileCache> files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is written with OR REPLACE inside one transaction, and an id of 0 still
      // becomes a newly assigned key.
      __insertionAdapterOfFileCache_1.insert(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
