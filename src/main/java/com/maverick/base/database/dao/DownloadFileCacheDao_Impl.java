/*
 * Implements the data access for the download_file_caches table, storing each DownloadFileCache as
 * its two strings, urlOnline and urlDownLoad. The constructor prepares the insert, delete, update
 * and delete-by-url statements once against the shared database. Every write then runs inside a
 * transaction on that database, so its changes commit or roll back as one. insertOrUpdate tries
 * the insert first and falls back to an update when the insert is ignored. observeAll returns
 * LiveData that reruns its query whenever the table is invalidated.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import com.maverick.base.database.entity.DownloadFileCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DownloadFileCacheDao_Impl extends DownloadFileCacheDao {
  /**
   * Database that every transaction and query uses; each adapter and statement below is bound to
   * it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DownloadFileCache> __insertionAdapterOfDownloadFileCache;

  public final EntityDeletionOrUpdateAdapter<DownloadFileCache> __deletionAdapterOfDownloadFileCache;

  public final EntityDeletionOrUpdateAdapter<DownloadFileCache> __updateAdapterOfDownloadFileCache;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByUrlOnline;

  public DownloadFileCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR IGNORE skips a conflicting row instead of failing, and insertAndReturnId then
    // yields -1, which insertOrUpdate tests.
    this.__insertionAdapterOfDownloadFileCache = new EntityInsertionAdapter<DownloadFileCache>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `download_file_caches` (`urlOnline`,`urlDownLoad`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadFileCache value) {
        // Null fields are bound with bindNull, because bindString expects a non-null value.
        if (value.getUrlOnline() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUrlOnline());
        }
        if (value.getUrlDownLoad() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUrlDownLoad());
        }
      }
    };
    this.__deletionAdapterOfDownloadFileCache = new EntityDeletionOrUpdateAdapter<DownloadFileCache>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `download_file_caches` WHERE `urlOnline` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadFileCache value) {
        if (value.getUrlOnline() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUrlOnline());
        }
      }
    };
    // UPDATE OR ABORT stops the statement on a constraint violation, and the row is found by its
    // urlOnline.
    this.__updateAdapterOfDownloadFileCache = new EntityDeletionOrUpdateAdapter<DownloadFileCache>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `download_file_caches` SET `urlOnline` = ?,`urlDownLoad` = ? WHERE `urlOnline` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadFileCache value) {
        if (value.getUrlOnline() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUrlOnline());
        }
        if (value.getUrlDownLoad() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUrlDownLoad());
        }
        // Parameter 3 repeats urlOnline for the WHERE clause, so an entity with urlOnline "a"
        // rewrites only the row whose urlOnline is "a" and never changes the key itself.
        if (value.getUrlOnline() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUrlOnline());
        }
      }
    };
    // Compiled once and reused; every acquire must be matched by a release.
    this.__preparedStmtOfDeleteByUrlOnline = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download_file_caches WHERE urlOnline = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DownloadFileCache downloadFileCaches) {
    // Refuses to run while the calling thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDownloadFileCache.insertAndReturnId(downloadFileCaches);
      // Marks the transaction successful; without this, endTransaction rolls back the insert.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends DownloadFileCache> downloadFileCaches) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned ids follow the input order, with -1 for each row the insert ignored.
      List<Long> _result = __insertionAdapterOfDownloadFileCache.insertAndReturnIdsList(downloadFileCaches);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DownloadFileCache downloadFileCaches) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds only urlOnline and deletes the matching row; the number of rows deleted is not
      // returned.
      __deletionAdapterOfDownloadFileCache.handle(downloadFileCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final DownloadFileCache downloadFileCaches) {
    // The outer transaction makes insert and update commit together, because the transactions they
    // open are nested inside this one.
    __db.beginTransaction();
    try {
      // An ignored insert returns -1, so the existing row is updated instead.
      if (insert(downloadFileCaches) == -1L) {
        update(downloadFileCaches);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(final List<? extends DownloadFileCache> downloadFileCaches) {
    __db.beginTransaction();
    try {
      // The parent class does the work for each item; wrapping it here makes all of its writes
      // commit or roll back together.
      super.insertOrUpdateAll(downloadFileCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DownloadFileCache downloadFileCaches) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, so an entity whose urlOnline matches no row
      // gives 0.
      _total +=__updateAdapterOfDownloadFileCache.handle(downloadFileCaches);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends DownloadFileCache> downloadFileCaches) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are updated in one transaction, and the row counts are discarded.
      __updateAdapterOfDownloadFileCache.handleMultiple(downloadFileCaches);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeById(final String id) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction starts, and the statement is released in the
    // finally block so it can be reused even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUrlOnline.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUrlOnline.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DownloadFileCache>> observeAll() {
    final String _sql = "SELECT `download_file_caches`.`urlOnline` AS `urlOnline`, `download_file_caches`.`urlDownLoad` AS `urlDownLoad` from download_file_caches";
    // The query takes no arguments and is kept for the lifetime of the LiveData, then released in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The second argument is false, so the query does not run inside a transaction; the callable
    // reruns each time download_file_caches is invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"download_file_caches"}, false, new Callable<List<DownloadFileCache>>() {
      @Override
      public List<DownloadFileCache> call() throws Exception {
        // Columns 0 and 1 follow the order of the SELECT: urlOnline, then urlDownLoad.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DownloadFileCache> _result = new ArrayList<DownloadFileCache>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadFileCache _item;
            final String _tmpUrlOnline;
            if (_cursor.isNull(0)) {
              _tmpUrlOnline = null;
            } else {
              _tmpUrlOnline = _cursor.getString(0);
            }
            final String _tmpUrlDownLoad;
            if (_cursor.isNull(1)) {
              _tmpUrlDownLoad = null;
            } else {
              _tmpUrlDownLoad = _cursor.getString(1);
            }
            _item = new DownloadFileCache(_tmpUrlOnline,_tmpUrlDownLoad);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, including when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query when this callable is garbage-collected.
        _statement.release();
      }
    });
  }
}
