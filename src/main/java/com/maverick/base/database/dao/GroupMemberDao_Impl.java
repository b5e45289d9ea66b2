/*
 * Stores, changes, deletes and reads GroupMember rows in the group_member_info table through Room.
 * The constructor builds an insert adapter, a delete adapter and an update adapter that bind
 * member fields to positional parameters, plus one reusable delete-by-group statement. The
 * blocking writes each run inside their own transaction, and insertOrUpdate and insertOrUpdateAll
 * run inherited logic inside an outer one. Reads come in two forms: a suspending one-shot load of
 * the whole table, and a LiveData that re-reads the table whenever it changes. Group removals work
 * for a single group id through the shared statement, or for a list through an IN clause built per
 * call.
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
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.maverick.base.database.entity.GroupMember;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of GroupMemberDao over the group_member_info table, keyed by uidGroupId.
 */
public final class GroupMemberDao_Impl extends GroupMemberDao {
  /**
   * The database every statement and transaction in this class runs on; each adapter and the
   * shared statement are bound to it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<GroupMember> __insertionAdapterOfGroupMember;

  public final EntityDeletionOrUpdateAdapter<GroupMember> __deletionAdapterOfGroupMember;

  public final EntityDeletionOrUpdateAdapter<GroupMember> __updateAdapterOfGroupMember;

  /**
   * Its SQL never changes, so one compiled statement is reused across calls; every acquire must be
   * paired with a release.
   */
  public final SharedSQLiteStatement __preparedStmtOfRemoveByGroupId;

  public GroupMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupMember = new EntityInsertionAdapter<GroupMember>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a member whose uidGroupId already exists, leaving the stored values
        // unchanged.
        return "INSERT OR IGNORE INTO `group_member_info` (`uidGroupId`,`uid`,`groupId`,`profilePhoto`,`username`,`nickname`,`handle`,`groupMemberUpdateTime`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMember value) {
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
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupId());
        }
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfilePhoto());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsername());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNickname());
        }
        if (value.getHandle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHandle());
        }
        stmt.bindLong(8, value.getGroupMemberUpdateTime());
      }
    };
    this.__deletionAdapterOfGroupMember = new EntityDeletionOrUpdateAdapter<GroupMember>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound; a member with a null uidGroupId binds NULL, which matches no row,
        // so nothing is deleted.
        return "DELETE FROM `group_member_info` WHERE `uidGroupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMember value) {
        if (value.getUidGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUidGroupId());
        }
      }
    };
    this.__updateAdapterOfGroupMember = new EntityDeletionOrUpdateAdapter<GroupMember>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, and the surrounding transaction then rolls
        // back.
        return "UPDATE OR ABORT `group_member_info` SET `uidGroupId` = ?,`uid` = ?,`groupId` = ?,`profilePhoto` = ?,`username` = ?,`nickname` = ?,`handle` = ?,`groupMemberUpdateTime` = ? WHERE `uidGroupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMember value) {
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
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroupId());
        }
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfilePhoto());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsername());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNickname());
        }
        if (value.getHandle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHandle());
        }
        stmt.bindLong(8, value.getGroupMemberUpdateTime());
        // The ninth parameter repeats the key for the WHERE clause, so the row found is the one
        // matching the object's current uidGroupId.
        if (value.getUidGroupId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUidGroupId());
        }
      }
    };
    this.__preparedStmtOfRemoveByGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM group_member_info WHERE groupId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final GroupMember obj) {
    // Throws if this thread is inside a coroutine-based Room transaction, where a blocking call
    // like this one could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the key already existed and the insert was ignored.
      long _result = __insertionAdapterOfGroupMember.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends GroupMember> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives one id per element in input order, with -1 for each ignored one; an exception rolls
      // back the whole list.
      List<Long> _result = __insertionAdapterOfGroupMember.insertAndReturnIdsList(objList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final GroupMember obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so deleting a member that is not stored passes
      // silently.
      __deletionAdapterOfGroupMember.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final GroupMember obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 1 when a row with this uidGroupId existed and was rewritten, 0 when none matched;
      // nothing is inserted in the 0 case.
      _total += __updateAdapterOfGroupMember.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends GroupMember> objList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per element inside one transaction and discards the per-row counts.
      __updateAdapterOfGroupMember.handleMultiple(objList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final GroupMember obj) {
    // The inherited insert-then-update runs as one transaction.
    __db.beginTransaction();
    try {
      // Whatever the inherited logic does runs inside this transaction, so its steps commit
      // together or not at all.
      super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdateAll(final List<? extends GroupMember> list) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure on any element undoes the work for
      // every element.
      super.insertOrUpdateAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object loadMembers(final Continuation<? super List<? extends GroupMember>> continuation) {
    final String _sql = "SELECT * FROM group_member_info";
    // No placeholders are needed, so the statement is acquired with zero arguments and needs no
    // binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Cancelling the calling coroutine signals this object, which cancels the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read is not wrapped in a transaction; the Callable runs on Room's executor
    // and the list arrives through the continuation.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GroupMember>>() {
      @Override
      public List<GroupMember> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name on each run; a missing column throws instead of
          // reading the wrong field.
          final int _cursorIndexOfUidGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "uidGroupId");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePhoto");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfGroupMemberUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMemberUpdateTime");
          // The list is sized up front to the cursor's row count, so it never grows while rows are
          // read.
          final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMember _item;
            final String _tmpUidGroupId;
            if (_cursor.isNull(_cursorIndexOfUidGroupId)) {
              _tmpUidGroupId = null;
            } else {
              _tmpUidGroupId = _cursor.getString(_cursorIndexOfUidGroupId);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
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
            final String _tmpHandle;
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            final long _tmpGroupMemberUpdateTime;
            _tmpGroupMemberUpdateTime = _cursor.getLong(_cursorIndexOfGroupMemberUpdateTime);
            // All eight columns go to the constructor in table order, so no setter calls are
            // needed afterwards.
            _item = new GroupMember(_tmpUidGroupId,_tmpUid,_tmpGroupId,_tmpProfilePhoto,_tmpUsername,_tmpNickname,_tmpHandle,_tmpGroupMemberUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This load runs only once, so the statement is released as soon as the cursor is
          // closed.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<GroupMember>> observeMembers() {
    final String _sql = "SELECT * FROM group_member_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list decides which writes trigger a re-run, and false means the Callable is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_member_info"}, false, new Callable<List<GroupMember>>() {
      @Override
      public List<GroupMember> call() throws Exception {
        // The same statement is executed again each time the table changes, so it stays acquired
        // between runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUidGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "uidGroupId");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePhoto");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfGroupMemberUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "groupMemberUpdateTime");
          // A fresh list is built on each run, so values already handed out are not changed by
          // later re-runs.
          final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupMember _item;
            final String _tmpUidGroupId;
            if (_cursor.isNull(_cursorIndexOfUidGroupId)) {
              _tmpUidGroupId = null;
            } else {
              _tmpUidGroupId = _cursor.getString(_cursorIndexOfUidGroupId);
            }
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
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
            final String _tmpHandle;
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            final long _tmpGroupMemberUpdateTime;
            _tmpGroupMemberUpdateTime = _cursor.getLong(_cursorIndexOfGroupMemberUpdateTime);
            // All eight columns go to the constructor in table order, as in loadMembers.
            _item = new GroupMember(_tmpUidGroupId,_tmpUid,_tmpGroupId,_tmpProfilePhoto,_tmpUsername,_tmpNickname,_tmpHandle,_tmpGroupMemberUpdateTime);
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

  @Override
  public void removeByGroupId(final String groupId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement instead of compiling a new one; the release in the
    // finally block below returns it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveByGroupId.acquire();
    int _argIndex = 1;
    // A null group id binds NULL, and groupId = NULL matches no row, so the call deletes nothing.
    if (groupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupId);
    }
    __db.beginTransaction();
    try {
      // Deletes every member row for the group; the count of removed rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is handed back only once the
      // transaction has closed.
      __preparedStmtOfRemoveByGroupId.release(_stmt);
    }
  }

  @Override
  public void removeByGroupIds(final List<String> groupIds) {
    // Blocking call: the statement is built, bound and executed on the calling thread.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM group_member_info WHERE groupId IN (");
    // The placeholder count follows the list size: ["a", "b"] gives IN (?,?). An empty list gives
    // IN (), which SQLite accepts and which matches no row.
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled anew on each call instead of using the shared statement, because the number of
    // placeholders changes with the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding follows list order; duplicate ids are harmless, since the IN test matches each row
    // at most once.
    for (String _item : groupIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Every member of every listed group is deleted in one statement, so either all of those
      // rows go or, if it throws, none do.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
