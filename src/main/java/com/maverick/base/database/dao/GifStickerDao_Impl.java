package com.maverick.base.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import com.maverick.base.database.entity.GifSticker;
import com.maverick.base.proto.Sticker;
import com.maverick.base.util.JsonUtils;
import converters.ProtoConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The stickerPB field is written with JsonUtils.toJson but read back with
 * ProtoConverter.toSticker, so the two must agree on the format.
 */
public final class GifStickerDao_Impl extends GifStickerDao {
  public final ProtoConverter converter = new ProtoConverter();
  public final RoomDatabase db;
  public final androidx.room.r_2<GifSticker> insertionAdapter;

  public final androidx.room.q_2<GifSticker> deletionAdapter;

  public final androidx.room.q_2<GifSticker> updateAdapter;

  public GifStickerDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new androidx.room.r_2<GifSticker>(db) {
      @Override
      public String b() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id. OR IGNORE makes
        // a conflicting insert return -1 instead of failing.
        return "INSERT OR IGNORE INTO `gif_sticker` (`stickerId`,`stickerPB`,`savedTime`,`stickerType`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void d(n0.g_2 stmt, GifSticker value) {
        if (value.getStickerId() == null) {
          stmt.v0(1);
        } else {
          stmt.Y(1, value.getStickerId());
        }
        final String _tmp;
        // If the sticker serializes to null, the column stores NULL instead of a string.
        _tmp = JsonUtils.toJson(value.getStickerPB());
        if (_tmp == null) {
          stmt.v0(2);
        } else {
          stmt.Y(2, _tmp);
        }
        stmt.i0(3, value.getSavedTime());
        stmt.i0(4, value.getStickerType());
        stmt.i0(5, value.getId());
      }
    };
    this.deletionAdapter = new androidx.room.q_2<GifSticker>(db) {
      @Override
      public String b() {
        return "DELETE FROM `gif_sticker` WHERE `id` = ?";
      }

      @Override
      public void d(n0.g_2 stmt, GifSticker value) {
        stmt.i0(1, value.getId());
      }
    };
    this.updateAdapter = new androidx.room.q_2<GifSticker>(db) {
      @Override
      public String b() {
        // The id is bound both as the new value (index 5) and as the WHERE key (index 6), so the
        // row keeps its id.
        return "UPDATE OR ABORT `gif_sticker` SET `stickerId` = ?,`stickerPB` = ?,`savedTime` = ?,`stickerType` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void d(n0.g_2 stmt, GifSticker value) {
        if (value.getStickerId() == null) {
          stmt.v0(1);
        } else {
          stmt.Y(1, value.getStickerId());
        }
        final String _tmp;
        _tmp = JsonUtils.toJson(value.getStickerPB());
        if (_tmp == null) {
          stmt.v0(2);
        } else {
          stmt.Y(2, _tmp);
        }
        stmt.i0(3, value.getSavedTime());
        stmt.i0(4, value.getStickerType());
        stmt.i0(5, value.getId());
        stmt.i0(6, value.getId());
      }
    };
  }

  @Override
  public void delete(GifSticker t) {
    // b() is called before c() opens the transaction, and g() in finally always ends it. The work
    // is committed only if q() is reached.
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
  public long insertAndReturnId(GifSticker t) {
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
  public List<Long> insertAll(List<? extends GifSticker> list) {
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
  public void upsert(GifSticker item) {
    // The insert and the fallback update run in one transaction, so a failed update also rolls
    // back the attempt.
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
  public void insertOrUpdateAll(List<? extends GifSticker> list) {
    db.c();
    try {
      // The whole batch commits or rolls back as one unit.
      super.insertOrUpdateAll(list);
      db.q();
    } finally {
      db.g();
    }
  }

  @Override
  public int update(GifSticker entity) {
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
  public void updateAll(List<? extends GifSticker> list) {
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
  public LiveData<List<GifSticker>> observeGifStickers() {
    // At most 120 rows are returned, in no particular order.
    final androidx.room.e0_2 _statement = androidx.room.e0_2.i("SELECT `gif_sticker`.`stickerId` AS `stickerId`, `gif_sticker`.`stickerPB` AS `stickerPB`, `gif_sticker`.`savedTime` AS `savedTime`, `gif_sticker`.`stickerType` AS `stickerType`, `gif_sticker`.`id` AS `id` from gif_sticker LIMIT 120", 0);
    // The query re-runs whenever the gif_sticker table changes.
    return db.e.b(new String[]{"gif_sticker"}, false, new Callable<List<GifSticker>>() {
      @Override
      public List<GifSticker> call() throws Exception {
        final Cursor _cursor = androidx.room.util.c_2.b(db, _statement, false, null);
        try {
          final List<GifSticker> _result = new ArrayList<GifSticker>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GifSticker _item;
            final String _tmpStickerId;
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
            _tmpStickerPB = converter.toSticker(_tmp);
            final long _tmpSavedTime;
            _tmpSavedTime = _cursor.getLong(2);
            final int _tmpStickerType;
            _tmpStickerType = _cursor.getInt(3);
            // The id is not a constructor argument, so it is set after the object is built.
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
        // The statement is released only when the callable is finalized, because the LiveData may
        // run the query many times.
        _statement.release();
      }
    });
  }
}
