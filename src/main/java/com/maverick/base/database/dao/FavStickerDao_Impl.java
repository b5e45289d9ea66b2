/*
 * Stores favorite stickers in the fav_sticker table through Room and reads them back, either as a
 * live list or one row by sticker id. The constructor builds three statement adapters over the
 * shared database handle: an insert that skips conflicting rows, and a delete and an update that
 * both match on id. Each write method runs its adapter inside a transaction, and insertOrUpdate
 * combines insert and update by falling back to update when the insert is skipped. The stickerPB
 * column holds text, written with JsonUtils.toJson and turned back into a Sticker through the
 * ProtoConverter field.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.maverick.base.database.entity.FavSticker;
import com.maverick.base.proto.Sticker;
import com.maverick.base.util.JsonUtils;

import converters.ProtoConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavStickerDao_Impl extends FavStickerDao {
  // Every adapter, transaction and query uses this one handle, so the transactions opened by
  // insert and update nest inside the one opened by insertOrUpdate.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<FavSticker> __insertAdapterOfFavSticker;

  public final EntityDeletionOrUpdateAdapter<FavSticker> __deleteAdapterOfFavSticker;

  public final EntityDeletionOrUpdateAdapter<FavSticker> __updateAdapterOfFavSticker;

  // Used only on the read side, to parse stored stickerPB text back into a Sticker; writes go
  // through JsonUtils instead.
  public final ProtoConverter stickerConverter = new ProtoConverter();

  public FavStickerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFavSticker = new EntityInsertionAdapter<FavSticker>(__db) {
      @Override
      public String createQuery() {
        // The id goes through nullif, so an id of 0 is written as NULL and any other id is written
        // as given. When a row breaks a constraint it is skipped rather than replaced, which is
        // what insertOrUpdate relies on.
        return "INSERT OR IGNORE INTO `fav_sticker` (`stickerId`,`stickerPB`,`savedTime`,`stickerType`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavSticker value) {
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
    this.__deleteAdapterOfFavSticker = new EntityDeletionOrUpdateAdapter<FavSticker>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fav_sticker` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavSticker value) {
        // The row is matched by id alone, so the other fields of the passed sticker do not affect
        // which row is removed.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFavSticker = new EntityDeletionOrUpdateAdapter<FavSticker>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is overwritten, but id is bound both as the new value and as
        // the WHERE key, so it stays the same. UPDATE OR ABORT makes a constraint failure undo
        // this statement and throw.
        return "UPDATE OR ABORT `fav_sticker` SET `stickerId` = ?,`stickerPB` = ?,`savedTime` = ?,`stickerType` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavSticker value) {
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
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public void delete(final FavSticker entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns a row count, which is dropped here, so deleting a sticker that has no
      // stored row does nothing and reports nothing.
      __deleteAdapterOfFavSticker.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final FavSticker entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This is the new row's rowid, or -1 when the conflict clause skipped the row.
      final long _result = __insertAdapterOfFavSticker.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends FavSticker> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One result per sticker in input order, with -1 for each skipped one; all the inserts share
      // one transaction, so an exception part-way rolls back the earlier ones.
      final List<Long> _result = __insertAdapterOfFavSticker.insertAndReturnIdsList(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final FavSticker item) {
    // Because this transaction is already open, the ones inside insert and update nest in it, and
    // the insert and any follow-up update commit or roll back together.
    __db.beginTransaction();
    try {
      // an ignored insert returns -1, so the row already exists and is updated instead
      if (insert(item) == -1L) {
        update(item);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(final List<? extends FavSticker> items) {
    __db.beginTransaction();
    try {
      // Whatever the base-class version does with the list runs inside this one transaction, so
      // its writes commit together or not at all.
      super.insertOrUpdateAll(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final FavSticker entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The count is 1 when a row with this id exists and 0 when none does.
      _total += __updateAdapterOfFavSticker.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends FavSticker> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFavSticker.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<FavSticker>> observeAll() {
    final String _sql = "SELECT `fav_sticker`.`stickerId` AS `stickerId`, `fav_sticker`.`stickerPB` AS `stickerPB`, `fav_sticker`.`savedTime` AS `savedTime`, `fav_sticker`.`stickerType` AS `stickerType`, `fav_sticker`.`id` AS `id` from fav_sticker";
    // Acquired once and kept for the LiveData's lifetime, because the callable re-runs it after
    // every change; it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker re-runs the callable whenever fav_sticker is written, so observers
    // receive a fresh full list after each insert, update or delete.
    return __db.getInvalidationTracker().createLiveData(new String[]{"fav_sticker"}, false, new Callable<List<FavSticker>>() {
      @Override
      public List<FavSticker> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FavSticker> _result = new ArrayList<FavSticker>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavSticker _item;
            final String _tmpStickerId;
            // Columns are read by position, which follows the explicit SELECT list: 0 stickerId, 1
            // stickerPB, 2 savedTime, 3 stickerType, 4 id.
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
            _tmpStickerPB = stickerConverter.toSticker(_tmp);
            final long _tmpSavedTime;
            _tmpSavedTime = _cursor.getLong(2);
            final int _tmpStickerType;
            _tmpStickerType = _cursor.getInt(3);
            _item = new FavSticker(_tmpStickerId,_tmpStickerPB,_tmpSavedTime,_tmpStickerType);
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
        _statement.release();
      }
    });
  }

  @Override
  public Object findById(final String stickerId, final Continuation<? super FavSticker> continuation) {
    // LIMIT 1 keeps only the first match if several rows share the sticker id.
    final String _sql = "SELECT * FROM fav_sticker WHERE stickerId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and stickerId = NULL matches no row in SQL, so the result is then
    // null.
    if (stickerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stickerId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The query runs as a suspending call, and the cancellation signal lets a cancelled coroutine
    // stop it.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FavSticker>() {
      @Override
      public FavSticker call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerId");
          final int _cursorIndexOfStickerPB = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerPB");
          final int _cursorIndexOfSavedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "savedTime");
          final int _cursorIndexOfStickerType = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerType");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final FavSticker _result;
          if(_cursor.moveToFirst()) {
            final String _tmpStickerId;
            if (_cursor.isNull(_cursorIndexOfStickerId)) {
              _tmpStickerId = null;
            } else {
              _tmpStickerId = _cursor.getString(_cursorIndexOfStickerId);
            }
            final Sticker _tmpStickerPB;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfStickerPB)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfStickerPB);
            }
            _tmpStickerPB = stickerConverter.toSticker(_tmp);
            final long _tmpSavedTime;
            _tmpSavedTime = _cursor.getLong(_cursorIndexOfSavedTime);
            final int _tmpStickerType;
            _tmpStickerType = _cursor.getInt(_cursorIndexOfStickerType);
            _result = new FavSticker(_tmpStickerId,_tmpStickerPB,_tmpSavedTime,_tmpStickerType);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike in observeAll, this statement runs only once, so it is released together with
          // the cursor.
          _statement.release();
        }
      }
    }, continuation);
  }
}
