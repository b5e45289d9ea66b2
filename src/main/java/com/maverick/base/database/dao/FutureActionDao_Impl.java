/*
 * Stores, changes, deletes and reads FutureAction rows in the future_action table through Room.
 * The constructor builds three adapters that bind entity fields to positional parameters. Each
 * blocking write wraps one adapter call in its own transaction, which commits only if the call
 * returns without throwing. insertOrUpdate and insertOrUpdateAll run inherited logic inside an
 * outer transaction. The set-based queries size an IN clause to the set at call time. observeByIds
 * returns LiveData that re-reads the table, while the two removals are suspending calls that run
 * through Room's coroutine support.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.maverick.base.database.entity.FutureAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of FutureActionDao over the future_action table, keyed by actionId (the
 * hash of type and arguments).
 */
public final class FutureActionDao_Impl extends FutureActionDao {
  /**
   * The database every statement and transaction here runs on; each adapter below is bound to it
   * and compiles its SQL against it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<FutureAction> __insertionAdapterOfFutureAction;

  public final EntityDeletionOrUpdateAdapter<FutureAction> __deletionAdapterOfFutureAction;

  public final EntityDeletionOrUpdateAdapter<FutureAction> __updateAdapterOfFutureAction;

  public FutureActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFutureAction = new EntityInsertionAdapter<FutureAction>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row whose key already exists is left as it is and nothing is written,
        // so insert on its own never overwrites a stored action.
        return "INSERT OR IGNORE INTO `future_action` (`actionType`,`arguments`,`actionId`,`invokeCount`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FutureAction value) {
        if (value.getActionType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getActionType());
        }
        if (value.getArguments() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArguments());
        }
        stmt.bindLong(3, value.getActionId());
        stmt.bindLong(4, value.getInvokeCount());
        stmt.bindLong(5, value.getCreatedAt());
        stmt.bindLong(6, value.getUpdatedAt());
      }
    };
    this.__deletionAdapterOfFutureAction = new EntityDeletionOrUpdateAdapter<FutureAction>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so every other field of the object passed to delete has no effect
        // on which row goes.
        return "DELETE FROM `future_action` WHERE `actionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FutureAction value) {
        stmt.bindLong(1, value.getActionId());
      }
    };
    this.__updateAdapterOfFutureAction = new EntityDeletionOrUpdateAdapter<FutureAction>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, and the caller's transaction then ends
        // without being marked successful, so it rolls back.
        return "UPDATE OR ABORT `future_action` SET `actionType` = ?,`arguments` = ?,`actionId` = ?,`invokeCount` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `actionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FutureAction value) {
        if (value.getActionType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getActionType());
        }
        if (value.getArguments() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArguments());
        }
        stmt.bindLong(3, value.getActionId());
        stmt.bindLong(4, value.getInvokeCount());
        stmt.bindLong(5, value.getCreatedAt());
        stmt.bindLong(6, value.getUpdatedAt());
        // The seventh parameter repeats actionId for the WHERE clause, so the row changed is the
        // one whose key equals the object's current actionId, and the SET writes that same key
        // back.
        stmt.bindLong(7, value.getActionId());
      }
    };
  }

  @Override
  public long insert(final FutureAction obj) {
    // Throws if this thread is inside a coroutine-based Room transaction, where a blocking call
    // like this one could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row because the key already
      // existed.
      long _result = __insertionAdapterOfFutureAction.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends FutureAction> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives one id per element in input order, with -1 for each skipped element; an exception
      // part way through rolls back every insert in the list.
      List<Long> _result = __insertionAdapterOfFutureAction.insertAndReturnIdsList(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FutureAction obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFutureAction.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final FutureAction obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the count of rows changed: 1 when a row with this actionId exists, 0
      // otherwise, so updating an action that was never inserted writes nothing and returns 0.
      _total += __updateAdapterOfFutureAction.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends FutureAction> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per element inside one transaction; the per-row counts are dropped.
      __updateAdapterOfFutureAction.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final FutureAction obj) {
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
  public void insertOrUpdateAll(final List<? extends FutureAction> list) {
    // All elements share this one transaction, so a failure on any element undoes the work for the
    // whole list.
    __db.beginTransaction();
    try {
      super.insertOrUpdateAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The set holds action type names; the LiveData re-runs on every change to future_action.
   */
  @Override
  public LiveData<List<FutureAction>> observeByIds(final Set<String> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM future_action WHERE actionType IN (");
    // The placeholder count follows the set size: three names give IN (?,?,?). An empty set gives
    // IN (), which SQLite accepts and which matches no row.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The statement is sized for exactly _argCount bindings, and all of them are filled below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The set is read only here, at call time; names added to or removed from it later do not
    // change what the LiveData queries.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The table list decides which writes trigger a re-run, and false means the Callable is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"future_action"}, false, new Callable<List<FutureAction>>() {
      @Override
      public List<FutureAction> call() throws Exception {
        // The same bound statement is executed again on each re-run, which is why it is not
        // released after this query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run; a missing column throws instead
          // of reading the wrong field.
          final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
          final int _cursorIndexOfArguments = CursorUtil.getColumnIndexOrThrow(_cursor, "arguments");
          final int _cursorIndexOfActionId = CursorUtil.getColumnIndexOrThrow(_cursor, "actionId");
          final int _cursorIndexOfInvokeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "invokeCount");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final List<FutureAction> _result = new ArrayList<FutureAction>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FutureAction _item;
            final String _tmpActionType;
            if (_cursor.isNull(_cursorIndexOfActionType)) {
              _tmpActionType = null;
            } else {
              _tmpActionType = _cursor.getString(_cursorIndexOfActionType);
            }
            final String _tmpArguments;
            if (_cursor.isNull(_cursorIndexOfArguments)) {
              _tmpArguments = null;
            } else {
              _tmpArguments = _cursor.getString(_cursorIndexOfArguments);
            }
            final int _tmpActionId;
            // actionId is stored through bindLong but read back as an int here.
            _tmpActionId = _cursor.getInt(_cursorIndexOfActionId);
            final int _tmpInvokeCount;
            _tmpInvokeCount = _cursor.getInt(_cursorIndexOfInvokeCount);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // The constructor receives only type and arguments, so the four remaining columns are
            // applied through setters to make the object match the stored row.
            _item = new FutureAction(_tmpActionType,_tmpArguments);
            _item.setActionId(_tmpActionId);
            _item.setInvokeCount(_tmpInvokeCount);
            _item.setCreatedAt(_tmpCreatedAt);
            _item.setUpdatedAt(_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the Callable is garbage collected, because the LiveData may run the
        // query any number of times before that.
        _statement.release();
      }
    });
  }

  /**
   * The set holds actionId values.
   */
  @Override
  public Object removeByIds(final Set<Integer> time, final Continuation<? super Unit> continuation) {
    // true runs the Callable inside a transaction on Room's executor; the result or a suspension
    // marker is returned, and completion arrives through the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM future_action WHERE actionId IN (");
        final int _inputSize = time.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled anew on each call because the placeholder count depends on the set size, so
        // this statement cannot be cached.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : time) {
          // A null element binds NULL, and actionId IN (NULL) matches no row because an SQL
          // comparison with NULL is never true.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        // This transaction nests inside the one CoroutinesRoom already opened, so it commits only
        // as part of that outer one.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * The set holds action type names.
   */
  @Override
  public Object removeByChatIds(final Set<String> ids, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Every row whose type is listed is deleted, whatever its arguments.
        _stringBuilder.append("DELETE FROM future_action WHERE actionType IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
