/*
 * Stores GroupAdmin rows in the group_admin_info table through Room, keyed by uidGroupId, and
 * reads them back either as LiveData or from a coroutine. Writes go through three entity adapters
 * built in the constructor. Two extra statements handle bulk deletes: a pooled one that deletes by
 * groupId, and one compiled per call that deletes by a list of uidGroupId values. Each write runs
 * in a transaction on __db, and insertOrUpdate depends on the insert adapter ignoring key clashes.
 * The two readers share one SELECT column order, so every cursor index in their mapping loops must
 * follow that list.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.maverick.base.database.entity.GroupAdmin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class GroupAdminDaoImpl extends GroupAdminDao {

  /**
   * Database shared by all adapters and queries. Its transactions nest, so insert() and update()
   * join the transaction that insertOrUpdate opens.
   */
  public final RoomDatabase __db;

  /**
   * Inserts a full row from a GroupAdmin, binding all fourteen columns.
   */
  public final EntityInsertionAdapter<GroupAdmin> __insertionAdapterOfGroupAdmin;

  /**
   * Deletes by uidGroupId alone; the other fields of the passed object are ignored.
   */
  public final EntityDeletionOrUpdateAdapter<GroupAdmin> __deletionAdapterOfGroupAdmin;

  /**
   * Rewrites all fourteen columns of the row whose uidGroupId matches the object's uidGroupId.
   */
  public final EntityDeletionOrUpdateAdapter<GroupAdmin> __updateAdapterOfGroupAdmin;

  /**
   * Pooled DELETE keyed on the groupId column rather than uidGroupId. removeByGroupId acquires it
   * and releases it around each use.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByGroupIdStatement;

  /**
   * Builds all three adapters and the shared delete statement against the one database passed in.
   */
  public GroupAdminDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupAdmin = new EntityInsertionAdapter<GroupAdmin>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a primary-key clash skip the row rather than throw, so insert() then
        // reports -1 for it and insertOrUpdate() depends on that.
        return "INSERT OR IGNORE INTO `group_admin_info` (`uidGroupId`,`uid`,`hostId`,`groupId`,`profilePhoto`,`username`,`nickname`,`handle`,`memorySettings`,`relationship`,`viewType`,`reservationA`,`reservationB`,`reservationC`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupAdmin value) {
        if (value.getUidGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUidGroupId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getHostId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHostId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupId());
        }
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProfilePhoto());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUsername());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNickname());
        }
        if (value.getHandle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHandle());
        }
        stmt.bindLong(9, value.getMemorySettings());
        stmt.bindLong(10, value.getRelationship());
        stmt.bindLong(11, value.getViewType());
        if (value.getReservationA() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getReservationA());
        }
        if (value.getReservationB() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getReservationB());
        }
        if (value.getReservationC() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getReservationC());
        }
      }
    };
    this.__deletionAdapterOfGroupAdmin = new EntityDeletionOrUpdateAdapter<GroupAdmin>(__db) {
      @Override
      public String createQuery() {
        // A GroupAdmin whose uidGroupId has no matching row deletes nothing and raises no error.
        return "DELETE FROM `group_admin_info` WHERE `uidGroupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupAdmin value) {
        if (value.getUidGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUidGroupId());
        }
      }
    };
    this.__updateAdapterOfGroupAdmin = new EntityDeletionOrUpdateAdapter<GroupAdmin>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes any constraint violation throw and undo this statement, unlike the
        // insert's OR IGNORE.
        return "UPDATE OR ABORT `group_admin_info` SET `uidGroupId` = ?,`uid` = ?,`hostId` = ?,`groupId` = ?,`profilePhoto` = ?,`username` = ?,`nickname` = ?,`handle` = ?,`memorySettings` = ?,`relationship` = ?,`viewType` = ?,`reservationA` = ?,`reservationB` = ?,`reservationC` = ? WHERE `uidGroupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupAdmin value) {
        if (value.getUidGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUidGroupId());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getHostId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHostId());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupId());
        }
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProfilePhoto());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUsername());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNickname());
        }
        if (value.getHandle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHandle());
        }
        stmt.bindLong(9, value.getMemorySettings());
        stmt.bindLong(10, value.getRelationship());
        stmt.bindLong(11, value.getViewType());
        if (value.getReservationA() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getReservationA());
        }
        if (value.getReservationB() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getReservationB());
        }
        if (value.getReservationC() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getReservationC());
        }
        // Placeholder 15 feeds the WHERE clause, so the row is located by the object's own
        // uidGroupId and the key column is rewritten with the same value.
        if (value.getUidGroupId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUidGroupId());
        }
      }
    };
    this.__preparedStmtOfDeleteByGroupIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQLite, == is an alias for =. A null groupId binds NULL, which never compares equal
        // to anything, so nothing is deleted.
        final String _query = "DELETE FROM group_admin_info WHERE groupId == ?";
        return _query;
      }
    };
  }

  @Override
  public void delete(final GroupAdmin data) {
    // Room's guard that throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroupAdmin.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final GroupAdmin data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when OR IGNORE skipped the row because its uidGroupId already
      // existed.
      final long _result = __insertionAdapterOfGroupAdmin.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends GroupAdmin> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in input order, with -1 for each skipped duplicate. The single transaction
      // makes the batch commit together.
      final List<Long> _result = __insertionAdapterOfGroupAdmin.insertAndReturnIdsList(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final GroupAdmin data) {
    // The nested transactions in insert() and update() join this outer one, so an exception thrown
    // by update() also rolls back the earlier insert attempt.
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
  public void insertOrUpdateAll(final List<? extends GroupAdmin> data) {
    __db.beginTransaction();
    try {
      // The inherited logic is wrapped so that all of its writes land in one transaction.
      super.insertOrUpdateAll(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final GroupAdmin data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns how many rows changed, so 0 means no row has this uidGroupId.
      _total += __updateAdapterOfGroupAdmin.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends GroupAdmin> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is updated by its own key. Elements with no matching row are skipped, and the
      // per-row counts are not returned.
      __updateAdapterOfGroupAdmin.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeByGroupId(final String groupId) {
    __db.assertNotSuspendingTransaction();
    // The parameter is bound before the transaction opens. The finally block returns the statement
    // to the pool so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroupIdStatement.acquire();
    int _argIndex = 1;
    if (groupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByGroupIdStatement.release(_stmt);
    }
  }

  @Override
  public void removeByGroupIds(final List<String> groupIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    // The IN list needs one placeholder per id, so the SQL is built on every call. For three ids
    // the clause reads IN (?,?,?).
    _stringBuilder.append("DELETE FROM group_admin_info WHERE uidGroupId in (");
    StringUtil.appendPlaceholders(_stringBuilder, groupIds.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh because the placeholder count varies between calls, unlike the pooled
    // statement that removeByGroupId uses.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds the ids in list order starting at index 1. A null entry binds NULL, which IN never
    // matches, so that entry deletes nothing.
    for (String _item : groupIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only the execution runs in the transaction; building and binding the statement happen before
    // it opens.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<GroupAdmin>> observeAdmins() {
    // The column order here fixes the cursor indexes read below, from 0 for uidGroupId through 13
    // for reservationC. There is no ORDER BY, so the row order is not specified.
    final String _sql = "SELECT `group_admin_info`.`uidGroupId` AS `uidGroupId`, `group_admin_info`.`uid` AS `uid`, `group_admin_info`.`hostId` AS `hostId`, `group_admin_info`.`groupId` AS `groupId`, `group_admin_info`.`profilePhoto` AS `profilePhoto`, `group_admin_info`.`username` AS `username`, `group_admin_info`.`nickname` AS `nickname`, `group_admin_info`.`handle` AS `handle`, `group_admin_info`.`memorySettings` AS `memorySettings`, `group_admin_info`.`relationship` AS `relationship`, `group_admin_info`.`viewType` AS `viewType`, `group_admin_info`.`reservationA` AS `reservationA`, `group_admin_info`.`reservationB` AS `reservationB`, `group_admin_info`.`reservationC` AS `reservationC` FROM group_admin_info";
    // Takes zero bind arguments. This query object is reused by every re-run of the callable and
    // is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker re-runs the callable whenever group_admin_info changes while the
    // LiveData is active. The false flag means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_admin_info"}, false, new Callable<List<GroupAdmin>>() {
      @Override
      public List<GroupAdmin> call() throws Exception {
        // false skips copying the cursor, and null means no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is pre-sized to the row count, so an empty table yields an empty list, never
          // null.
          final List<GroupAdmin> _result = new ArrayList<GroupAdmin>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupAdmin _item;
            final String _tmpUidGroupId;
            if (_cursor.isNull(0)) {
              _tmpUidGroupId = null;
            } else {
              _tmpUidGroupId = _cursor.getString(0);
            }
            final String _tmpUid;
            if (_cursor.isNull(1)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(1);
            }
            final String _tmpHostId;
            if (_cursor.isNull(2)) {
              _tmpHostId = null;
            } else {
              _tmpHostId = _cursor.getString(2);
            }
            final String _tmpGroupId;
            if (_cursor.isNull(3)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(3);
            }
            final String _tmpProfilePhoto;
            if (_cursor.isNull(4)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(4);
            }
            final String _tmpUsername;
            if (_cursor.isNull(5)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(5);
            }
            final String _tmpNickname;
            if (_cursor.isNull(6)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(6);
            }
            final String _tmpHandle;
            if (_cursor.isNull(7)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(7);
            }
            // memorySettings is read as a long, while relationship and viewType are read as ints,
            // matching the types the GroupAdmin constructor takes.
            final long _tmpMemorySettings;
            _tmpMemorySettings = _cursor.getLong(8);
            final int _tmpRelationship;
            _tmpRelationship = _cursor.getInt(9);
            final int _tmpViewType;
            _tmpViewType = _cursor.getInt(10);
            final String _tmpReservationA;
            if (_cursor.isNull(11)) {
              _tmpReservationA = null;
            } else {
              _tmpReservationA = _cursor.getString(11);
            }
            final String _tmpReservationB;
            if (_cursor.isNull(12)) {
              _tmpReservationB = null;
            } else {
              _tmpReservationB = _cursor.getString(12);
            }
            final String _tmpReservationC;
            if (_cursor.isNull(13)) {
              _tmpReservationC = null;
            } else {
              _tmpReservationC = _cursor.getString(13);
            }
            // The argument order must match the GroupAdmin constructor. Most arguments are
            // strings, so swapping two of them would still compile but would misplace the data.
            _item = new GroupAdmin(_tmpUidGroupId,_tmpUid,_tmpHostId,_tmpGroupId,_tmpProfilePhoto,_tmpUsername,_tmpNickname,_tmpHandle,_tmpMemorySettings,_tmpRelationship,_tmpViewType,_tmpReservationA,_tmpReservationB,_tmpReservationC);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally keeps each re-run from leaking it, even when mapping
          // throws.
          _cursor.close();
        }
      }

      // The query is shared across re-runs, so it goes back to the pool only when this callable is
      // finalized by the garbage collector.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object loadAdmins(final Continuation<? super List<? extends GroupAdmin>> continuation) {
    // Uses the same columns and indexes as observeAdmins, but ORDER BY groupId returns the admins
    // of one group next to each other.
    final String _sql = "SELECT `group_admin_info`.`uidGroupId` AS `uidGroupId`, `group_admin_info`.`uid` AS `uid`, `group_admin_info`.`hostId` AS `hostId`, `group_admin_info`.`groupId` AS `groupId`, `group_admin_info`.`profilePhoto` AS `profilePhoto`, `group_admin_info`.`username` AS `username`, `group_admin_info`.`nickname` AS `nickname`, `group_admin_info`.`handle` AS `handle`, `group_admin_info`.`memorySettings` AS `memorySettings`, `group_admin_info`.`relationship` AS `relationship`, `group_admin_info`.`viewType` AS `viewType`, `group_admin_info`.`reservationA` AS `reservationA`, `group_admin_info`.`reservationB` AS `reservationB`, `group_admin_info`.`reservationC` AS `reservationC` FROM group_admin_info ORDER BY groupId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is handed to CoroutinesRoom.execute along with the continuation. The cursor query
    // itself is given null.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false marks this as a plain read that does not run in a transaction. The Object returned is
    // the Kotlin suspend result.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GroupAdmin>>() {
      @Override
      public List<GroupAdmin> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is pre-sized to the row count, so an empty table produces an empty list.
          final List<GroupAdmin> _result = new ArrayList<GroupAdmin>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GroupAdmin _item;
            final String _tmpUidGroupId;
            if (_cursor.isNull(0)) {
              _tmpUidGroupId = null;
            } else {
              _tmpUidGroupId = _cursor.getString(0);
            }
            final String _tmpUid;
            if (_cursor.isNull(1)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(1);
            }
            final String _tmpHostId;
            if (_cursor.isNull(2)) {
              _tmpHostId = null;
            } else {
              _tmpHostId = _cursor.getString(2);
            }
            final String _tmpGroupId;
            if (_cursor.isNull(3)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(3);
            }
            final String _tmpProfilePhoto;
            if (_cursor.isNull(4)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(4);
            }
            final String _tmpUsername;
            if (_cursor.isNull(5)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(5);
            }
            final String _tmpNickname;
            if (_cursor.isNull(6)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(6);
            }
            final String _tmpHandle;
            if (_cursor.isNull(7)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(7);
            }
            // memorySettings is read as a long and the next two columns as ints, matching the
            // observeAdmins mapping.
            final long _tmpMemorySettings;
            _tmpMemorySettings = _cursor.getLong(8);
            final int _tmpRelationship;
            _tmpRelationship = _cursor.getInt(9);
            final int _tmpViewType;
            _tmpViewType = _cursor.getInt(10);
            final String _tmpReservationA;
            if (_cursor.isNull(11)) {
              _tmpReservationA = null;
            } else {
              _tmpReservationA = _cursor.getString(11);
            }
            final String _tmpReservationB;
            if (_cursor.isNull(12)) {
              _tmpReservationB = null;
            } else {
              _tmpReservationB = _cursor.getString(12);
            }
            final String _tmpReservationC;
            if (_cursor.isNull(13)) {
              _tmpReservationC = null;
            } else {
              _tmpReservationC = _cursor.getString(13);
            }
            // Uses the same constructor argument order as observeAdmins. Both mappings must change
            // together if the entity's fields change.
            _item = new GroupAdmin(_tmpUidGroupId,_tmpUid,_tmpHostId,_tmpGroupId,_tmpProfilePhoto,_tmpUsername,_tmpNickname,_tmpHandle,_tmpMemorySettings,_tmpRelationship,_tmpViewType,_tmpReservationA,_tmpReservationB,_tmpReservationC);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike in observeAdmins, this query runs only once, so it is released right after the
          // cursor closes.
          _statement.release();
        }
      }
    }, continuation);
  }
}
