/*
 * Maps message ids to cached voice file paths through Room, and defines no query method. Each
 * write runs one of three adapters inside a transaction on the shared database and commits only if
 * the adapter returns without throwing. The upsert pair runs inherited logic under the same
 * pattern.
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
import com.maverick.base.database.entity.VoiceFileCache;
import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of VoiceFileCacheDao over the voice_file_caches table, keyed by
 * messageId.
 */
public final class VoiceFileCacheDao_Impl extends VoiceFileCacheDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<VoiceFileCache> __insertionAdapterOfVoiceFileCache;

  public final EntityDeletionOrUpdateAdapter<VoiceFileCache> __deletionAdapterOfVoiceFileCache;

  public final EntityDeletionOrUpdateAdapter<VoiceFileCache> __updateAdapterOfVoiceFileCache;

  public VoiceFileCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoiceFileCache = new EntityInsertionAdapter<VoiceFileCache>(__db) {
      @Override
      public String createQuery() {
        // A second entry for an already cached messageId is skipped, so the first stored filePath
        // stays until update or delete.
        return "INSERT OR IGNORE INTO `voice_file_caches` (`messageId`,`filePath`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoiceFileCache value) {
        // Both columns are text, and absent values are bound as NULL.
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
      }
    };
    this.__deletionAdapterOfVoiceFileCache = new EntityDeletionOrUpdateAdapter<VoiceFileCache>(__db) {
      @Override
      public String createQuery() {
        // Rows are removed by messageId alone, and the passed filePath plays no part. This
        // statement removes only the row, not any file at that path.
        return "DELETE FROM `voice_file_caches` WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoiceFileCache value) {
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
      }
    };
    this.__updateAdapterOfVoiceFileCache = new EntityDeletionOrUpdateAdapter<VoiceFileCache>(__db) {
      @Override
      public String createQuery() {
        // Both uses of the key come from getMessageId, so this points an existing message at a new
        // filePath and never renames the key. A missing messageId changes 0 rows.
        return "UPDATE OR ABORT `voice_file_caches` SET `messageId` = ?,`filePath` = ? WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoiceFileCache value) {
        if (value.getMessageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessageId());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageId());
        }
      }
    };
  }

  @Override
  public long insert(final VoiceFileCache obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns -1 when the messageId was already cached.
      long _result = __insertionAdapterOfVoiceFileCache.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends VoiceFileCache> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The ids are in input order, with -1 for each skipped duplicate.
      List<Long> _result = __insertionAdapterOfVoiceFileCache.insertAndReturnIdsList(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final VoiceFileCache obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVoiceFileCache.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final VoiceFileCache obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 1 if the row existed, otherwise 0.
      _total += __updateAdapterOfVoiceFileCache.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends VoiceFileCache> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The summed row count from handleMultiple is not returned.
      __updateAdapterOfVoiceFileCache.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final VoiceFileCache obj) {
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
  public void insertOrUpdateAll(final List<? extends VoiceFileCache> list) {
    __db.beginTransaction();
    try {
      // A failure on any element rolls back the whole list.
      super.insertOrUpdateAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
