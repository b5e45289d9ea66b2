/*
 * Stores FileUpload records in the file_uploads table through Room, with the string key
 * identifying the row for delete, update and lookup. The constructor builds an ignoring insert
 * adapter, a delete-by-key adapter and an update-by-key adapter; the insert and update bindings
 * share one ProtoConverter that turns the two sticker lists into JSON text, and findById uses it
 * to turn that text back into lists. Write methods wrap their adapter call or the inherited
 * LookupDao logic in a transaction that commits only after the call returns. findById maps at most
 * one row back into a FileUpload.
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
import app.chat.FileUpload;
import converters.ProtoConverter;
import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of LookupDao over the file_uploads table, keyed by the upload key; the two
 * sticker lists are stored as JSON string arrays.
 */
public final class FileUploadDao extends LookupDao {
  /**
   * Shared by the insert and update bindings and by findById, so a list written by either adapter
   * is read back with the matching JSON parser.
   */
  public final ProtoConverter __protoConverter = new ProtoConverter();

  /**
   * Database owning every transaction and query here.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<FileUpload> __insertionAdapterOfFileUpload;

  public final EntityDeletionOrUpdateAdapter<FileUpload> __deletionAdapterOfFileUpload;

  public final EntityDeletionOrUpdateAdapter<FileUpload> __updateAdapterOfFileUpload;

  public FileUploadDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileUpload = new EntityInsertionAdapter<FileUpload>(__db) {
      @Override
      public String createQuery() {
        // The key is bound as given with no nullif step, so the caller must supply it; OR IGNORE
        // drops a row that clashes with a constraint, such as an existing key, leaving the stored
        // row unchanged.
        return "INSERT OR IGNORE INTO `file_uploads` (`key`,`status`,`mediaType`,`sourceFilePath`,`outputFilePath`,`audioFilePath`,`mediaKeyServer`,`audioKeyServer`,`bgmKeyServer`,`previewKeyServer`,`stickerFilePaths`,`stickersExtra`,`uploadAt`,`md5`,`reserve1`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileUpload value) {
        // Parameter positions 1 to 15 follow the column list in createQuery; reordering either
        // without the other writes values into the wrong columns.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        // status and mediaType are ints and always bound, so they are never NULL; the nullable
        // fields that follow bind NULL when absent.
        stmt.bindLong(2, value.getStatus());
        stmt.bindLong(3, value.getMediaType());
        if (value.getSourceFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSourceFilePath());
        }
        if (value.getOutputFilePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOutputFilePath());
        }
        if (value.getAudioFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAudioFilePath());
        }
        if (value.getMediaKeyServer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMediaKeyServer());
        }
        if (value.getAudioKeyServer() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAudioKeyServer());
        }
        if (value.getBgmKeyServer() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBgmKeyServer());
        }
        if (value.getPreviewKeyServer() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPreviewKeyServer());
        }
        final String _tmp;
        // A null list stays NULL in the column rather than becoming an empty JSON array; a
        // non-null list, even an empty one, is stored as JSON text.
        _tmp = value.getStickerFilePaths() == null ? null : __protoConverter.stringListToJson(value.getStickerFilePaths());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = value.getStickersExtra() == null ? null : __protoConverter.stringListToJson(value.getStickersExtra());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        // uploadAt is a boxed Long so the column can hold NULL when no time is set.
        if (value.getUploadAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getUploadAt());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMd5());
        }
        if (value.getReserve1() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getReserve1());
        }
      }
    };
    this.__deletionAdapterOfFileUpload = new EntityDeletionOrUpdateAdapter<FileUpload>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so the other fields of the passed object play no part in which
        // row is removed.
        return "DELETE FROM `file_uploads` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileUpload value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
    this.__updateAdapterOfFileUpload = new EntityDeletionOrUpdateAdapter<FileUpload>(__db) {
      @Override
      public String createQuery() {
        // The key appears in both the SET list and the WHERE clause; binding the same value at
        // positions 1 and 16 rewrites the row under its own key. OR ABORT makes a constraint clash
        // throw, ending the transaction without a commit.
        return "UPDATE OR ABORT `file_uploads` SET `key` = ?,`status` = ?,`mediaType` = ?,`sourceFilePath` = ?,`outputFilePath` = ?,`audioFilePath` = ?,`mediaKeyServer` = ?,`audioKeyServer` = ?,`bgmKeyServer` = ?,`previewKeyServer` = ?,`stickerFilePaths` = ?,`stickersExtra` = ?,`uploadAt` = ?,`md5` = ?,`reserve1` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileUpload value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        stmt.bindLong(2, value.getStatus());
        stmt.bindLong(3, value.getMediaType());
        if (value.getSourceFilePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSourceFilePath());
        }
        if (value.getOutputFilePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOutputFilePath());
        }
        if (value.getAudioFilePath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAudioFilePath());
        }
        if (value.getMediaKeyServer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMediaKeyServer());
        }
        if (value.getAudioKeyServer() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAudioKeyServer());
        }
        if (value.getBgmKeyServer() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBgmKeyServer());
        }
        if (value.getPreviewKeyServer() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPreviewKeyServer());
        }
        final String _tmp;
        _tmp = value.getStickerFilePaths() == null ? null : __protoConverter.stringListToJson(value.getStickerFilePaths());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = value.getStickersExtra() == null ? null : __protoConverter.stringListToJson(value.getStickersExtra());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        if (value.getUploadAt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getUploadAt());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMd5());
        }
        if (value.getReserve1() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getReserve1());
        }
        // Position 16 feeds the WHERE clause; a null key compares as NULL and matches no row, so
        // the update changes nothing.
        if (value.getKey() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getKey());
        }
      }
    };
  }

  @Override
  public long insert(final FileUpload obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the new row, or -1 when OR IGNORE skipped it because it
      // clashed with a constraint.
      long _result = __insertionAdapterOfFileUpload.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends FileUpload> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One entry per input in list order; skipped rows yield -1, and the whole list commits or
      // rolls back together.
      List<Long> _result = __insertionAdapterOfFileUpload.insertAndReturnIdsList(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FileUpload obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting an upload whose key is absent changes nothing and does not throw.
      __deletionAdapterOfFileUpload.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final FileUpload obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The result counts changed rows: 1 when the key exists, 0 otherwise, which lets callers
      // detect a missing row.
      _total += __updateAdapterOfFileUpload.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends FileUpload> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the update once per element inside this one transaction.
      __updateAdapterOfFileUpload.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final FileUpload obj) {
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
  public void insertOrUpdateAll(final List<? extends FileUpload> list) {
    // Unlike the adapter-backed writes, this skips assertNotSuspendingTransaction and begins the
    // transaction directly around the inherited batch logic.
    __db.beginTransaction();
    try {
      super.insertOrUpdateAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks the upload up by its key; a null key matches nothing.
   */
  @Override
  public FileUpload findById(final String id) {
    final String _sql = "SELECT * FROM file_uploads WHERE `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved by column name once before reading, so the column order of SELECT *
      // does not matter; a missing column throws.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      final int _cursorIndexOfSourceFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFilePath");
      final int _cursorIndexOfOutputFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "outputFilePath");
      final int _cursorIndexOfAudioFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFilePath");
      final int _cursorIndexOfMediaKeyServer = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaKeyServer");
      final int _cursorIndexOfAudioKeyServer = CursorUtil.getColumnIndexOrThrow(_cursor, "audioKeyServer");
      final int _cursorIndexOfBgmKeyServer = CursorUtil.getColumnIndexOrThrow(_cursor, "bgmKeyServer");
      final int _cursorIndexOfPreviewKeyServer = CursorUtil.getColumnIndexOrThrow(_cursor, "previewKeyServer");
      final int _cursorIndexOfStickerFilePaths = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerFilePaths");
      final int _cursorIndexOfStickersExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "stickersExtra");
      final int _cursorIndexOfUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadAt");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfReserve1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserve1");
      final FileUpload _result;
      // Only the first row is read; any further rows are ignored, and an empty result returns
      // null.
      if(_cursor.moveToFirst()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final int _tmpStatus;
        // Read back with getInt, matching the int fields that the bindings write with bindLong.
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        final String _tmpSourceFilePath;
        if (_cursor.isNull(_cursorIndexOfSourceFilePath)) {
          _tmpSourceFilePath = null;
        } else {
          _tmpSourceFilePath = _cursor.getString(_cursorIndexOfSourceFilePath);
        }
        final String _tmpOutputFilePath;
        if (_cursor.isNull(_cursorIndexOfOutputFilePath)) {
          _tmpOutputFilePath = null;
        } else {
          _tmpOutputFilePath = _cursor.getString(_cursorIndexOfOutputFilePath);
        }
        final String _tmpAudioFilePath;
        if (_cursor.isNull(_cursorIndexOfAudioFilePath)) {
          _tmpAudioFilePath = null;
        } else {
          _tmpAudioFilePath = _cursor.getString(_cursorIndexOfAudioFilePath);
        }
        final String _tmpMediaKeyServer;
        if (_cursor.isNull(_cursorIndexOfMediaKeyServer)) {
          _tmpMediaKeyServer = null;
        } else {
          _tmpMediaKeyServer = _cursor.getString(_cursorIndexOfMediaKeyServer);
        }
        final String _tmpAudioKeyServer;
        if (_cursor.isNull(_cursorIndexOfAudioKeyServer)) {
          _tmpAudioKeyServer = null;
        } else {
          _tmpAudioKeyServer = _cursor.getString(_cursorIndexOfAudioKeyServer);
        }
        final String _tmpBgmKeyServer;
        if (_cursor.isNull(_cursorIndexOfBgmKeyServer)) {
          _tmpBgmKeyServer = null;
        } else {
          _tmpBgmKeyServer = _cursor.getString(_cursorIndexOfBgmKeyServer);
        }
        final String _tmpPreviewKeyServer;
        if (_cursor.isNull(_cursorIndexOfPreviewKeyServer)) {
          _tmpPreviewKeyServer = null;
        } else {
          _tmpPreviewKeyServer = _cursor.getString(_cursorIndexOfPreviewKeyServer);
        }
        final List<String> _tmpStickerFilePaths;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfStickerFilePaths)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfStickerFilePaths);
        }
        // The converter is called even for a NULL column and then receives null, so its handling
        // of null decides which list the field gets.
        _tmpStickerFilePaths = __protoConverter.jsonToStringList(_tmp);
        final List<String> _tmpStickersExtra;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStickersExtra)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfStickersExtra);
        }
        _tmpStickersExtra = __protoConverter.jsonToStringList(_tmp_1);
        final Long _tmpUploadAt;
        if (_cursor.isNull(_cursorIndexOfUploadAt)) {
          _tmpUploadAt = null;
        } else {
          // The isNull check keeps a NULL column as null instead of reading it as a number.
          _tmpUploadAt = _cursor.getLong(_cursorIndexOfUploadAt);
        }
        final String _tmpMd5;
        if (_cursor.isNull(_cursorIndexOfMd5)) {
          _tmpMd5 = null;
        } else {
          _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        }
        final String _tmpReserve1;
        if (_cursor.isNull(_cursorIndexOfReserve1)) {
          _tmpReserve1 = null;
        } else {
          _tmpReserve1 = _cursor.getString(_cursorIndexOfReserve1);
        }
        // All fifteen columns go into the constructor, so unlike FileCache no setter runs
        // afterwards; the argument order must match the constructor's parameters.
        _result = new FileUpload(_tmpKey,_tmpStatus,_tmpMediaType,_tmpSourceFilePath,_tmpOutputFilePath,_tmpAudioFilePath,_tmpMediaKeyServer,_tmpAudioKeyServer,_tmpBgmKeyServer,_tmpPreviewKeyServer,_tmpStickerFilePaths,_tmpStickersExtra,_tmpUploadAt,_tmpMd5,_tmpReserve1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released in finally, on the found path, the
      // not-found path and on exceptions.
      _cursor.close();
      _statement.release();
    }
  }
}
