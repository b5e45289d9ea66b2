/*
 * Room data access for the gif_sticker table, moving GifSticker objects to and from rows. The
 * constructor builds three adapters for insert, delete and update, and each write method runs its
 * adapter inside its own transaction. The Sticker message is written as JSON through JsonUtils and
 * read back through ProtoConverter.toSticker. observeGifStickers returns LiveData that re-runs one
 * pooled query whenever the gif_sticker table changes. That query is released only when its
 * callable is finalized.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.maverick.base.database.entity.GifSticker;
import com.maverick.base.proto.Sticker;
import com.maverick.base.util.JsonUtils;
import converters.ProtoConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class GifStickerDao_Impl extends GifStickerDao {
  /**
   * Used only when reading, to rebuild the Sticker from its stored JSON.
   */
  public final ProtoConverter converter = new ProtoConverter();
  public final RoomDatabase db;
  public final EntityInsertionAdapter<GifSticker> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<GifSticker> deletionAdapter;

  public final EntityDeletionOrUpdateAdapter<GifSticker> updateAdapter;

  public GifStickerDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<GifSticker>(db) {
      @Override
      public String createQuery() {
        // nullif stores NULL in id when the entity's id is 0, and the given id otherwise. OR
        // IGNORE makes a conflicting row report -1 instead of a row id.
        return "INSERT OR IGNORE INTO `gif_sticker` (`stickerId`,`stickerPB`,`savedTime`,`stickerType`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GifSticker value) {
        if (value.getStickerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStickerId());
        }
        final String _tmp;
        _tmp = JsonUtils.toJson(value.getStickerPB());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getSavedTime());
        stmt.bindLong(4, value.getStickerType());
        stmt.bindLong(5, value.getId());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<GifSticker>(db) {
      @Override
      public String createQuery() {
        // Deletes by id alone; the other fields of the passed sticker are ignored.
        return "DELETE FROM `gif_sticker` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GifSticker value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<GifSticker>(db) {
      @Override
      public String createQuery() {
        // The first five placeholders carry the new values and the sixth is the WHERE key. OR
        // ABORT turns a constraint conflict into an exception.
        return "UPDATE OR ABORT `gif_sticker` SET `stickerId` = ?,`stickerPB` = ?,`savedTime` = ?,`stickerType` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GifSticker value) {
        if (value.getStickerId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStickerId());
        }
        final String _tmp;
        _tmp = JsonUtils.toJson(value.getStickerPB());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getSavedTime());
        stmt.bindLong(4, value.getStickerType());
        stmt.bindLong(5, value.getId());
        // id is bound at both 5 and 6, so an update always keeps the row's id and targets the row
        // that already has it.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void delete(GifSticker t) {
    // assertNotSuspendingTransaction() runs before beginTransaction() opens the transaction, and
    // endTransaction() in finally always ends it. The work is committed only if
    // setTransactionSuccessful() is reached.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deletionAdapter.handle(t);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public long insert(GifSticker t) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped a conflicting row.
      long _result = insertionAdapter.insertAndReturnId(t);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(List<? extends GifSticker> list) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      List<Long> _result = insertionAdapter.insertAndReturnIdsList(list);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(GifSticker item) {
    // This outer transaction contains the nested ones opened by insert and update, so both steps
    // commit together or not at all.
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
  public void insertOrUpdateAll(List<? extends GifSticker> list) {
    db.beginTransaction();
    try {
      // The whole list runs in one transaction around the base-class logic. An exception escaping
      // it skips setTransactionSuccessful and rolls back every item in this call.
      super.insertOrUpdateAll(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(GifSticker entity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      int _total = 0;
      // The count of rows whose id matched; 0 means nothing was updated.
      _total += updateAdapter.handle(entity);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<? extends GifSticker> list) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Each sticker is updated by its own id, and the per-row counts are not returned.
      updateAdapter.handleMultiple(list);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public LiveData<List<GifSticker>> observeGifStickers() {
    // The query has no placeholders, and its column aliases fix the positions 0 to 4 that call()
    // reads. LIMIT 120 caps the list; with no ORDER BY, the choice of rows and their order is left
    // to SQLite.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `gif_sticker`.`stickerId` AS `stickerId`, `gif_sticker`.`stickerPB` AS `stickerPB`, `gif_sticker`.`savedTime` AS `savedTime`, `gif_sticker`.`stickerType` AS `stickerType`, `gif_sticker`.`id` AS `id` from gif_sticker LIMIT 120", 0);
    // call() runs again each time the gif_sticker table is invalidated while the LiveData is
    // active. The false means the query is not run inside a transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"gif_sticker"}, false, new Callable<List<GifSticker>>() {
      @Override
      public List<GifSticker> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<GifSticker> _result = new ArrayList<GifSticker>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GifSticker _item;
            final String _tmpStickerId;
            // Columns are read by fixed position rather than by name. This is correct only while
            // the select above lists them in this order.
            if (_cursor.isNull(0)) {
              _tmpStickerId = null;
            } else {
              _tmpStickerId = _cursor.getString(0);
            }
            final Sticker _tmpStickerPB;
            final String _tmp;
            if (_cursor.isNull(1)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(1);
            }
            // A NULL stickerPB column reaches toSticker as null.
            _tmpStickerPB = converter.toSticker(_tmp);
            final long _tmpSavedTime;
            _tmpSavedTime = _cursor.getLong(2);
            final int _tmpStickerType;
            _tmpStickerType = _cursor.getInt(3);
            // The constructor takes four fields, so id is filled in afterwards with setId.
            _item = new GifSticker(_tmpStickerId,_tmpStickerPB,_tmpSavedTime,_tmpStickerType);
            final long _tmpId;
            _tmpId = _cursor.getLong(4);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Every re-run of call() reuses the same query, so it cannot be released after each run.
        // It is released only here, when the callable is garbage collected.
        _statement.release();
      }
    });
  }
}
