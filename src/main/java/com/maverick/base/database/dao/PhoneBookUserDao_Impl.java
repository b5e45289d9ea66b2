/*
 * Persists PhoneBookUser rows in the phonebook_user table, keyed by uidPhoneNumber, through one
 * shared RoomDatabase. The constructor prepares four reusable statements on that database:
 * insert-or-ignore, delete by key, update by key and delete-all. The blocking write methods each
 * wrap one of them in a transaction. insertOrUpdate puts insert and update under an outer
 * transaction, so an ignored insert falls through to an update. clearAll and loadAll run through
 * CoroutinesRoom as suspending calls. observeAll returns LiveData that re-runs its select whenever
 * the table is written, and both readers turn each cursor row into a PhoneBookUser by fixed column
 * positions.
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
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.maverick.base.database.entity.PhoneBookUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the phonebook_user table, keyed by uidPhoneNumber.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PhoneBookUserDao_Impl extends PhoneBookUserDao {
  // The one database that every adapter and statement below is built on; every transaction in this
  // class begins and ends here, which is why insertOrUpdate's outer transaction can enclose the
  // ones that insert and update open.
  public final RoomDatabase __db;

  // Insert statement shared by insert and insertAll; its eleven placeholders follow the column
  // list written in createQuery.
  public final EntityInsertionAdapter<PhoneBookUser> __insertAdapterOfPhoneBookUser;

  // Used only by delete; it binds nothing but the key.
  public final EntityDeletionOrUpdateAdapter<PhoneBookUser> __deleteAdapterOfPhoneBookUser;

  // Used by update and updateAll; each call rewrites all eleven columns of the row whose key
  // equals the entity's own uidPhoneNumber.
  public final EntityDeletionOrUpdateAdapter<PhoneBookUser> __updateAdapterOfPhoneBookUser;

  // Statement behind clearAll; being shared, it is acquired and released around each use rather
  // than held.
  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Only builds the statement objects against the given database; no SQL runs until one of the DAO
  // methods uses them.
  public PhoneBookUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The OR IGNORE conflict handling of this adapter is what insertOrUpdate depends on; with
    // REPLACE, insert would never return -1, and with ABORT a duplicate would throw instead.
    this.__insertAdapterOfPhoneBookUser = new EntityInsertionAdapter<PhoneBookUser>(__db) {
      @Override
      public String createQuery() {
        // There is no generated id here: the caller supplies uidPhoneNumber as the key. OR IGNORE
        // skips a row whose key already exists and returns -1 for it.
        return "INSERT OR IGNORE INTO `phonebook_user` (`uidPhoneNumber`,`uid`,`username`,`nickname`,`profilePhoto`,`phoneNumber`,`relationship`,`originalPhoneNumber`,`contactName`,`recommendReason`,`recommendReasonType`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneBookUser value) {
        if (value.getUidPhoneNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUidPhoneNumber());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickname());
        }
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProfilePhoto());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneNumber());
        }
        // relationship and recommendReasonType are primitives and are always bound, never NULL.
        stmt.bindLong(7, value.getRelationship());
        if (value.getOriginalPhoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOriginalPhoneNumber());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContactName());
        }
        if (value.getRecommendReason() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRecommendReason());
        }
        stmt.bindLong(11, value.getRecommendReasonType());
      }
    };
    this.__deleteAdapterOfPhoneBookUser = new EntityDeletionOrUpdateAdapter<PhoneBookUser>(__db) {
      @Override
      public String createQuery() {
        // Deletion is by uidPhoneNumber; a null key binds NULL, which matches no row.
        return "DELETE FROM `phonebook_user` WHERE `uidPhoneNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneBookUser value) {
        if (value.getUidPhoneNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUidPhoneNumber());
        }
      }
    };
    this.__updateAdapterOfPhoneBookUser = new EntityDeletionOrUpdateAdapter<PhoneBookUser>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT rolls back this statement on a constraint violation.
        return "UPDATE OR ABORT `phonebook_user` SET `uidPhoneNumber` = ?,`uid` = ?,`username` = ?,`nickname` = ?,`profilePhoto` = ?,`phoneNumber` = ?,`relationship` = ?,`originalPhoneNumber` = ?,`contactName` = ?,`recommendReason` = ?,`recommendReasonType` = ? WHERE `uidPhoneNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneBookUser value) {
        if (value.getUidPhoneNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUidPhoneNumber());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNickname());
        }
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProfilePhoto());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneNumber());
        }
        stmt.bindLong(7, value.getRelationship());
        if (value.getOriginalPhoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOriginalPhoneNumber());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContactName());
        }
        if (value.getRecommendReason() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRecommendReason());
        }
        stmt.bindLong(11, value.getRecommendReasonType());
        // The twelfth parameter is the WHERE key and repeats parameter 1, so an update cannot move
        // a row to a different uidPhoneNumber.
        if (value.getUidPhoneNumber() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUidPhoneNumber());
        }
      }
    };
    // Unlike the adapters, this statement binds no entity; clearAll executes it directly through
    // executeUpdateDelete.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The where 1=1 clause matches every row, so the statement empties the table.
        final String _query = "DELETE FROM phonebook_user where 1=1 ";
        return _query;
      }
    };
  }

  @Override
  public void delete(final PhoneBookUser entity) {
    // Throws when called from inside a suspending transaction; use the coroutine APIs there.
    __db.assertNotSuspendingTransaction();
    // endTransaction commits only when setTransactionSuccessful ran first; if handle throws, that
    // call is skipped and the finally block rolls the delete back. The same pattern guards every
    // write below.
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so deleting a key that is not stored
      // finishes silently.
      __deleteAdapterOfPhoneBookUser.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Used directly and by insertOrUpdate; in that case its begin and end nest inside the outer
  // transaction, which decides whether the row is kept.
  @Override
  public long insert(final PhoneBookUser entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row, or -1 when the key already existed and the insert
      // was ignored.
      final long _result = __insertAdapterOfPhoneBookUser.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      // The return sits inside try, so the commit in finally runs before the caller sees the id.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Example: for [a, b, c] where c has a's uidPhoneNumber and neither key is stored yet, the
  // result is [rowid of a, rowid of b, -1], since a is already visible to c inside the same
  // transaction; an empty list returns an empty list.
  @Override
  public List<Long> insertAll(final List<? extends PhoneBookUser> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One result per element in input order, with -1 for each duplicate key skipped.
      final List<Long> _result = __insertAdapterOfPhoneBookUser.insertAndReturnIdsList(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final PhoneBookUser item) {
    // The outer transaction keeps the check-and-update atomic; insert and update start nested
    // transactions that join this one.
    __db.beginTransaction();
    try {
      // an ignored insert returns -1, so the row already exists and is updated instead
      if (insert(item) == -1L) {
        // Example: with key k stored, insert returns -1 and update rewrites every column of row k;
        // with a new key, insert returns its rowid and update is skipped.
        update(item);
      }
      // Reached only when insert, and update if it ran, returned without throwing; an exception
      // skips this line and the outer transaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(final List<? extends PhoneBookUser> items) {
    __db.beginTransaction();
    try {
      // Wraps the base-class implementation in one transaction so the batch commits or rolls back
      // as a unit.
      super.insertOrUpdateAll(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final PhoneBookUser entity) {
    // When called from insertOrUpdate, it runs only after insert returned -1, which OR IGNORE
    // gives for any ignored conflict, not only a duplicate key; an update that then finds no row
    // returns 0.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // _total takes the single handle result: the number of rows whose key matched.
      int _total = 0;
      // 0 when no row has this uidPhoneNumber; no row is created in that case.
      _total += __updateAdapterOfPhoneBookUser.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // All items share one transaction: if any update aborts on a constraint,
  // setTransactionSuccessful is skipped and the updates already applied in the batch roll back as
  // well.
  @Override
  public void updateAll(final List<? extends PhoneBookUser> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Items whose key is missing are skipped silently; nothing is inserted.
      __updateAdapterOfPhoneBookUser.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Seen from Java this is a suspend function: it returns either the coroutine-suspended marker or
  // Unit, and the continuation resumes once the delete has finished.
  @Override
  public Object clearAll(final Continuation<? super Unit> continuation) {
    // The second argument, true, runs the work on Room's transaction executor, since this call
    // writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired per call and must be released in finally so later calls
        // can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
          // The deleted-row count is discarded; callers only learn that the call completed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Unit is returned inside try, so the commit in finally happens before the coroutine
          // resumes.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction so the statement is returned even when the delete
          // throws.
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<PhoneBookUser>> observeAll() {
    // Explicit column order makes the fixed indexes 0..10 below valid; adding or reordering
    // columns here requires updating them.
    final String _sql = "SELECT `phonebook_user`.`uidPhoneNumber` AS `uidPhoneNumber`, `phonebook_user`.`uid` AS `uid`, `phonebook_user`.`username` AS `username`, `phonebook_user`.`nickname` AS `nickname`, `phonebook_user`.`profilePhoto` AS `profilePhoto`, `phonebook_user`.`phoneNumber` AS `phoneNumber`, `phonebook_user`.`relationship` AS `relationship`, `phonebook_user`.`originalPhoneNumber` AS `originalPhoneNumber`, `phonebook_user`.`contactName` AS `contactName`, `phonebook_user`.`recommendReason` AS `recommendReason`, `phonebook_user`.`recommendReasonType` AS `recommendReasonType` from phonebook_user";
    // Acquired once with zero bind arguments and reused by every re-run of the Callable below,
    // each time the table is invalidated.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-queries after any write to phonebook_user, including clearAll.
    return __db.getInvalidationTracker().createLiveData(new String[]{"phonebook_user"}, false, new Callable<List<PhoneBookUser>>() {
      @Override
      public List<PhoneBookUser> call() throws Exception {
        // false asks DBUtil not to copy the cursor into memory, and no cancellation signal is
        // passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Fixed positions instead of name lookups; they rely on the select list above.
          final int _cursorIndexOfUidPhoneNumber = 0;
          final int _cursorIndexOfUid = 1;
          final int _cursorIndexOfUsername = 2;
          final int _cursorIndexOfNickname = 3;
          final int _cursorIndexOfProfilePhoto = 4;
          final int _cursorIndexOfPhoneNumber = 5;
          final int _cursorIndexOfRelationship = 6;
          final int _cursorIndexOfOriginalPhoneNumber = 7;
          final int _cursorIndexOfContactName = 8;
          final int _cursorIndexOfRecommendReason = 9;
          final int _cursorIndexOfRecommendReasonType = 10;
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<PhoneBookUser> _result = new ArrayList<PhoneBookUser>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row once and stops
          // when it returns false.
          while(_cursor.moveToNext()) {
            final PhoneBookUser _item;
            final String _tmpUidPhoneNumber;
            // A NULL column is kept as a Java null rather than read through getString.
            if (_cursor.isNull(_cursorIndexOfUidPhoneNumber)) {
              _tmpUidPhoneNumber = null;
            } else {
              _tmpUidPhoneNumber = _cursor.getString(_cursorIndexOfUidPhoneNumber);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            final int _tmpRelationship;
            // getInt on a NULL column yields 0, so a missing relationship reads as 0.
            _tmpRelationship = _cursor.getInt(_cursorIndexOfRelationship);
            final String _tmpOriginalPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfOriginalPhoneNumber)) {
              _tmpOriginalPhoneNumber = null;
            } else {
              _tmpOriginalPhoneNumber = _cursor.getString(_cursorIndexOfOriginalPhoneNumber);
            }
            final String _tmpContactName;
            if (_cursor.isNull(_cursorIndexOfContactName)) {
              _tmpContactName = null;
            } else {
              _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            }
            final String _tmpRecommendReason;
            if (_cursor.isNull(_cursorIndexOfRecommendReason)) {
              _tmpRecommendReason = null;
            } else {
              _tmpRecommendReason = _cursor.getString(_cursorIndexOfRecommendReason);
            }
            final int _tmpRecommendReasonType;
            _tmpRecommendReasonType = _cursor.getInt(_cursorIndexOfRecommendReasonType);
            // Constructor arguments follow the select list's column order; adding a field to
            // PhoneBookUser needs matching changes in the select list, the indexes and this call.
            _item = new PhoneBookUser(_tmpUidPhoneNumber,_tmpUid,_tmpUsername,_tmpNickname,_tmpProfilePhoto,_tmpPhoneNumber,_tmpRelationship,_tmpOriginalPhoneNumber,_tmpContactName,_tmpRecommendReason,_tmpRecommendReasonType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here frees the cursor on every exit path, including a failed mapping.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is kept for the LiveData's whole lifetime and released only on finalize.
        _statement.release();
      }
    });
  }

  // Reads the whole table once per call; unlike observeAll it does not follow later writes.
  @Override
  public Object loadAll(final Continuation<? super List<? extends PhoneBookUser>> continuation) {
    final String _sql = "SELECT `phonebook_user`.`uidPhoneNumber` AS `uidPhoneNumber`, `phonebook_user`.`uid` AS `uid`, `phonebook_user`.`username` AS `username`, `phonebook_user`.`nickname` AS `nickname`, `phonebook_user`.`profilePhoto` AS `profilePhoto`, `phonebook_user`.`phoneNumber` AS `phoneNumber`, `phonebook_user`.`relationship` AS `relationship`, `phonebook_user`.`originalPhoneNumber` AS `originalPhoneNumber`, `phonebook_user`.`contactName` AS `contactName`, `phonebook_user`.`recommendReason` AS `recommendReason`, `phonebook_user`.`recommendReasonType` AS `recommendReasonType` from phonebook_user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // CoroutinesRoom.execute receives this signal together with the coroutine, for cancelling the
    // read when the caller is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false selects Room's query executor instead of its transaction executor, since this call
    // only reads.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PhoneBookUser>>() {
      @Override
      public List<PhoneBookUser> call() throws Exception {
        // Same call as in observeAll: no in-memory copy and no cancellation signal at the query
        // level.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same fixed positions as in observeAll; both select lists must stay identical.
          final int _cursorIndexOfUidPhoneNumber = 0;
          final int _cursorIndexOfUid = 1;
          final int _cursorIndexOfUsername = 2;
          final int _cursorIndexOfNickname = 3;
          final int _cursorIndexOfProfilePhoto = 4;
          final int _cursorIndexOfPhoneNumber = 5;
          final int _cursorIndexOfRelationship = 6;
          final int _cursorIndexOfOriginalPhoneNumber = 7;
          final int _cursorIndexOfContactName = 8;
          final int _cursorIndexOfRecommendReason = 9;
          final int _cursorIndexOfRecommendReasonType = 10;
          // Sized from the row count; an empty table returns an empty list through the
          // continuation.
          final List<PhoneBookUser> _result = new ArrayList<PhoneBookUser>(_cursor.getCount());
          // The query has no ORDER BY, so rows arrive in whatever order SQLite returns them, and
          // the list keeps that order.
          while(_cursor.moveToNext()) {
            final PhoneBookUser _item;
            final String _tmpUidPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfUidPhoneNumber)) {
              _tmpUidPhoneNumber = null;
            } else {
              _tmpUidPhoneNumber = _cursor.getString(_cursorIndexOfUidPhoneNumber);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            final int _tmpRelationship;
            _tmpRelationship = _cursor.getInt(_cursorIndexOfRelationship);
            final String _tmpOriginalPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfOriginalPhoneNumber)) {
              _tmpOriginalPhoneNumber = null;
            } else {
              _tmpOriginalPhoneNumber = _cursor.getString(_cursorIndexOfOriginalPhoneNumber);
            }
            final String _tmpContactName;
            if (_cursor.isNull(_cursorIndexOfContactName)) {
              _tmpContactName = null;
            } else {
              _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
            }
            final String _tmpRecommendReason;
            if (_cursor.isNull(_cursorIndexOfRecommendReason)) {
              _tmpRecommendReason = null;
            } else {
              _tmpRecommendReason = _cursor.getString(_cursorIndexOfRecommendReason);
            }
            final int _tmpRecommendReasonType;
            _tmpRecommendReasonType = _cursor.getInt(_cursorIndexOfRecommendReasonType);
            _item = new PhoneBookUser(_tmpUidPhoneNumber,_tmpUid,_tmpUsername,_tmpNickname,_tmpProfilePhoto,_tmpPhoneNumber,_tmpRelationship,_tmpOriginalPhoneNumber,_tmpContactName,_tmpRecommendReason,_tmpRecommendReasonType);
            _result.add(_item);
          }
          // Returned inside try; the finally block then closes the cursor and releases the
          // statement before the continuation resumes.
          return _result;
        } finally {
          _cursor.close();
          // Unlike observeAll, this query runs once, so the statement is released right after the
          // cursor is closed.
          _statement.release();
        }
      }
    }, continuation);
  }
}
