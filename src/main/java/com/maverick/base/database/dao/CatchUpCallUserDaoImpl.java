/*
 * Persists CatchUpCallUser rows in the catch_up_call_user table through Room, keyed by userId. The
 * constructor builds one insertion adapter, one deletion adapter, one update adapter and one
 * shared statement that deletes every row. Each public write method wraps its adapter call in a
 * transaction on __db, so an exception ends the transaction without marking it successful.
 * insertOrUpdate chains insert() and update() inside an outer transaction and relies on the
 * ignored insert returning -1. clearAll is the only suspending method and runs its delete through
 * CoroutinesRoom.
 */
package com.maverick.base.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.chat.CatchUpCallUser;

public final class CatchUpCallUserDaoImpl extends ClearableDao {

  /**
   * Database that every adapter and statement below is bound to. Its transactions nest, so a
   * method called from inside another method's transaction joins that transaction.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<CatchUpCallUser> __insertionAdapterOfCatchUpCallUser;

  public final EntityDeletionOrUpdateAdapter<CatchUpCallUser> __deletionAdapterOfCatchUpCallUser;

  public final EntityDeletionOrUpdateAdapter<CatchUpCallUser> __updateAdapterOfCatchUpCallUser;

  /**
   * Reusable statement that empties the whole table. acquire() hands out a compiled statement that
   * must be given back with release().
   */
  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  public CatchUpCallUserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCatchUpCallUser = new EntityInsertionAdapter<CatchUpCallUser>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a duplicate userId return -1 from insert(), which insertOrUpdate() uses to fall
        // back to update().
        return "INSERT OR IGNORE INTO `catch_up_call_user` (`userId`,`nickName`,`handle`,`profilePhoto`,`catchUpCallEnable`,`catchUpCallFrequency`,`userType`,`phoneNumber`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Binds the eight placeholders in column order. A null string becomes SQL NULL, and the
      // boolean catchUpCallEnable is stored as an integer: true becomes 1 and false becomes 0.
      @Override
      public void bind(SupportSQLiteStatement stmt, CatchUpCallUser value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickName());
        }
        if (value.getHandle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHandle());
        }
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfilePhoto());
        }
        final int _tmp;
        _tmp = value.getCatchUpCallEnable() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getCatchUpCallFrequency());
        stmt.bindLong(7, value.getUserType());
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneNumber());
        }
      }
    };
    this.__deletionAdapterOfCatchUpCallUser = new EntityDeletionOrUpdateAdapter<CatchUpCallUser>(__db) {
      @Override
      public String createQuery() {
        // Matches on userId only, so only the key of the passed object matters. If no row has that
        // key, nothing is removed and no error is raised.
        return "DELETE FROM `catch_up_call_user` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CatchUpCallUser value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
      }
    };
    this.__updateAdapterOfCatchUpCallUser = new EntityDeletionOrUpdateAdapter<CatchUpCallUser>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes any constraint violation throw and undo this statement, unlike the
        // insert's OR IGNORE.
        return "UPDATE OR ABORT `catch_up_call_user` SET `userId` = ?,`nickName` = ?,`handle` = ?,`profilePhoto` = ?,`catchUpCallEnable` = ?,`catchUpCallFrequency` = ?,`userType` = ?,`phoneNumber` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CatchUpCallUser value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickName());
        }
        if (value.getHandle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHandle());
        }
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfilePhoto());
        }
        final int _tmp;
        _tmp = value.getCatchUpCallEnable() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getCatchUpCallFrequency());
        stmt.bindLong(7, value.getUserType());
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneNumber());
        }
        // The ninth placeholder is the WHERE key. It repeats userId, so the row is found by the
        // object's own id and the key column is rewritten with the same value.
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from catch_up_call_user";
        return _query;
      }
    };
  }

  @Override
  public void delete(final CatchUpCallUser data) {
    // Room's guard that throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCatchUpCallUser.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final CatchUpCallUser data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the newly inserted row.
      final long _result = __insertionAdapterOfCatchUpCallUser.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends CatchUpCallUser> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per input element, in list order, with -1 for each element skipped as a
      // duplicate. The single transaction commits the whole batch together.
      final List<Long> _result = __insertionAdapterOfCatchUpCallUser.insertAndReturnIdsList(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final CatchUpCallUser data) {
    // This outer transaction makes the insert and the fallback update commit as one unit. The
    // nested transactions in insert() and update() join it.
    __db.beginTransaction();
    try {
      // An ignored insert means the row exists, so it is updated instead.
      if (insert(data) == -1L) {
        update(data);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(final List<? extends CatchUpCallUser> data) {
    __db.beginTransaction();
    try {
      // The inherited logic runs inside one transaction, so all of its writes commit or roll back
      // together.
      super.insertOrUpdateAll(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final CatchUpCallUser data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, so 0 means no row had this userId.
      _total += __updateAdapterOfCatchUpCallUser.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends CatchUpCallUser> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements are updated in this single transaction. An element with no matching row is
      // skipped without error.
      __updateAdapterOfCatchUpCallUser.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> continuation) {
    // The true flag tells CoroutinesRoom that this work is transactional. The returned Object is
    // the Kotlin suspend result.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released only after the transaction ends, so the next clearAll can
          // reuse the compiled statement.
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, continuation);
  }
}
