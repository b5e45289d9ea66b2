/*
 * Reads and writes Group objects as rows of the SQLite table group_info through Room. The
 * constructor builds adapters and shared statements on the one RoomDatabase it receives, and the
 * adapters pair SQL with a binder that writes a Group's 45 fields to numbered placeholders. The
 * write methods run that SQL inside a transaction that is marked successful only after the work
 * returns, so an exception rolls the write back. The read methods turn result rows back into new
 * Group objects field by field. They do this once on the caller's thread, as LiveData that
 * re-queries when group_info changes, or inside a coroutine ordered by sort.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;

import com.maverick.base.database.entity.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Concrete GroupDao built on Room's runtime helpers. Each overriding method pairs either a
 * statement held in a field or an inline SQL string with the matching transaction or query call,
 * and the fields are fixed for the object's lifetime once the constructor has run.
 */
public final class GroupDaoImpl extends GroupDao {

  /**
   * The database that every adapter, shared statement and query in this class runs against. Each
   * write method begins and ends its transaction on it, and the two LiveData readers reach its
   * invalidation tracker through it, so all work done by one instance shares one database and one
   * set of transactions.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT OR IGNORE statement and the binder that fills its 45 placeholders. insert,
   * insertAll and, through insert, insertOrUpdate all write new rows through this single object,
   * so a change to the insert SQL or binder affects all three.
   */
  public final EntityInsertionAdapter<Group> __insertionAdapterOfGroup;

  /**
   * Deletes the row matched on groupId alone. Its binder reads nothing else from the Group it is
   * given, so a Group whose only meaningful value is the right groupId is enough to remove the
   * stored row, whatever its other fields say.
   */
  public final EntityDeletionOrUpdateAdapter<Group> __deletionAdapterOfGroup;

  /**
   * Rewrites all 45 columns of the row whose groupId matches, binding the entity's groupId a
   * second time for the WHERE clause. It is used by update, updateAll and the fallback path of
   * insertOrUpdate.
   */
  public final EntityDeletionOrUpdateAdapter<Group> __updateAdapterOfGroup;

  /**
   * A reusable compiled DELETE keyed on a bare id string, for callers that have no Group object at
   * hand. removeById acquires it, binds the id, runs it and hands it back, in that order.
   */
  public final SharedSQLiteStatement __preparedStmtOfRemoveById;

  /**
   * Only builds the statement holders and touches no rows. Each holder supplies its SQL text
   * through createQuery, and that text is compiled when a statement is first acquired, so building
   * a GroupDaoImpl does not open any statement against the table.
   */
  public GroupDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass supplies the SQL text and the per-entity binder. Room calls bind on
    // the compiled statement for each Group before executing it, so bind must set every one of the
    // placeholders on each call.
    __insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      
      @Override
      public String createQuery() {
        // OR IGNORE makes a conflicting row a silent no-op instead of an error. The stored row
        // keeps its old values and the insert reports row id -1. The 45 column names and 45
        // question marks must stay in the same order as the bind calls below, which number them 1
        // to 45.
        return "INSERT OR IGNORE INTO `group_info` (`groupId`,`hostId`,`name`,`privacy`,`background`,`profilePic`,`description`,`memberCount`,`timestamp`,`mute`,`playingRoomNum`,`playingRoomTip`,`lastChatType`,`lastChatTypeStr`,`lastChatFromWho`,`lastChatFromWhoUserId`,`lastChatContent`,`hasNewMgs`,`newMgsNum`,`memberOnlineCount`,`onlineTips`,`msgIdServerRead`,`msgIdServerLastNotRead`,`sort`,`viewType`,`reservationA`,`reservationB`,`reservationC`,`someOneApply`,`applyCount`,`invitationApproval`,`disablePublicRoom`,`pin`,`lastMsgSentTime`,`lastActiveTimestamp`,`changeNameAccess`,`mutePopupParty`,`enablePopupParty`,`partyFrequency`,`partyTimeLimit`,`partyTimeLimitOption`,`latestPartyTime`,`latestPartyCountDownTime`,`isDefaultPfp`,`lastMemberUpdateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholder n with the value for the nth listed column. A nullable string gets
      // bindNull when it is absent, because bindString does not accept null. Ints and longs both
      // go through bindLong, and each boolean is stored as the integer 1 or 0.
      @Override
      public void bind(SupportSQLiteStatement statement, Group entity) {
        // A null groupId is written as SQL NULL rather than skipped. Such a row cannot later be
        // matched by the groupId lookups in this class, because NULL compared with = never
        // matches, so the delete and update adapters would report zero rows for it.
        if (entity.getGroupId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getGroupId());
        }
        if (entity.getHostId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getHostId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        statement.bindLong(4, entity.getPrivacy());
        if (entity.getBackground() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBackground());
        }
        if (entity.getProfilePic() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getProfilePic());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDescription());
        }
        statement.bindLong(8, entity.getMemberCount());
        statement.bindLong(9, entity.getTimestamp());
        // SQLite has no boolean type, so the flag goes in as an integer: true becomes 1 and false
        // becomes 0. The readers turn it back with != 0, so a mute value of true round-trips as 1
        // and then true again. The same pattern repeats for every other boolean column bound
        // below.
        final int _tmp;
        _tmp = entity.getMute() ? 1 : 0;
        statement.bindLong(10, _tmp);
        statement.bindLong(11, entity.getPlayingRoomNum());
        if (entity.getPlayingRoomTip() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getPlayingRoomTip());
        }
        statement.bindLong(13, entity.getLastChatType());
        if (entity.getLastChatTypeStr() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getLastChatTypeStr());
        }
        if (entity.getLastChatFromWho() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getLastChatFromWho());
        }
        if (entity.getLastChatFromWhoUserId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getLastChatFromWhoUserId());
        }
        if (entity.getLastChatContent() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getLastChatContent());
        }
        final int _tmp_1;
        _tmp_1 = entity.getHasNewMgs() ? 1 : 0;
        statement.bindLong(18, _tmp_1);
        statement.bindLong(19, entity.getNewMgsNum());
        statement.bindLong(20, entity.getMemberOnlineCount());
        if (entity.getOnlineTips() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getOnlineTips());
        }
        if (entity.getMsgIdServerRead() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getMsgIdServerRead());
        }
        if (entity.getMsgIdServerLastNotRead() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getMsgIdServerLastNotRead());
        }
        // sort is the column that loadAll orders by, highest first. The value written here
        // therefore decides where a group appears in that list, for example a group stored with
        // sort 10 comes before one stored with 3.
        statement.bindLong(24, entity.getSort());
        statement.bindLong(25, entity.getViewType());
        if (entity.getReservationA() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getReservationA());
        }
        if (entity.getReservationB() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getReservationB());
        }
        if (entity.getReservationC() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getReservationC());
        }
        final int _tmp_2;
        _tmp_2 = entity.getSomeOneApply() ? 1 : 0;
        statement.bindLong(29, _tmp_2);
        statement.bindLong(30, entity.getApplyCount());
        final int _tmp_3;
        _tmp_3 = entity.getInvitationApproval() ? 1 : 0;
        statement.bindLong(31, _tmp_3);
        final int _tmp_4;
        _tmp_4 = entity.getDisablePublicRoom() ? 1 : 0;
        statement.bindLong(32, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.getPin() ? 1 : 0;
        statement.bindLong(33, _tmp_5);
        statement.bindLong(34, entity.getLastMsgSentTime());
        statement.bindLong(35, entity.getLastActiveTimestamp());
        statement.bindLong(36, entity.getChangeNameAccess());
        final int _tmp_6;
        _tmp_6 = entity.getMutePopupParty() ? 1 : 0;
        statement.bindLong(37, _tmp_6);
        final int _tmp_7;
        _tmp_7 = entity.getEnablePopupParty() ? 1 : 0;
        statement.bindLong(38, _tmp_7);
        statement.bindLong(39, entity.getPartyFrequency());
        statement.bindLong(40, entity.getPartyTimeLimit());
        statement.bindLong(41, entity.getPartyTimeLimitOption());
        statement.bindLong(42, entity.getLatestPartyTime());
        statement.bindLong(43, entity.getLatestPartyCountDownTime());
        final int _tmp_8;
        _tmp_8 = entity.isDefaultPfp() ? 1 : 0;
        statement.bindLong(44, _tmp_8);
        // Position 45 is the last placeholder. Adding a column means adding it in the same
        // position to the INSERT text, to this binder, to the UPDATE text and binder, and to every
        // reader's index list and Group constructor call.
        statement.bindLong(45, entity.getLastMemberUpdateTime());
      }
    };
    __deletionAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      
      @Override
      public String createQuery() {
        // The key is the only bound value. Deleting a Group whose groupId has no stored row, or is
        // null, affects zero rows and raises no error, so delete gives the caller no sign that
        // nothing was removed.
        return "DELETE FROM `group_info` WHERE `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Group entity) {
        if (entity.getGroupId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getGroupId());
        }
      }
    };
    __updateAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint violation into an exception that undoes this statement.
        // Because the callers wrap the statement in a transaction that is then never marked
        // successful, the whole call rolls back. groupId appears both in SET and in WHERE with the
        // same value bound to each, so the key is rewritten to what it already was.
        return "UPDATE OR ABORT `group_info` SET `groupId` = ?,`hostId` = ?,`name` = ?,`privacy` = ?,`background` = ?,`profilePic` = ?,`description` = ?,`memberCount` = ?,`timestamp` = ?,`mute` = ?,`playingRoomNum` = ?,`playingRoomTip` = ?,`lastChatType` = ?,`lastChatTypeStr` = ?,`lastChatFromWho` = ?,`lastChatFromWhoUserId` = ?,`lastChatContent` = ?,`hasNewMgs` = ?,`newMgsNum` = ?,`memberOnlineCount` = ?,`onlineTips` = ?,`msgIdServerRead` = ?,`msgIdServerLastNotRead` = ?,`sort` = ?,`viewType` = ?,`reservationA` = ?,`reservationB` = ?,`reservationC` = ?,`someOneApply` = ?,`applyCount` = ?,`invitationApproval` = ?,`disablePublicRoom` = ?,`pin` = ?,`lastMsgSentTime` = ?,`lastActiveTimestamp` = ?,`changeNameAccess` = ?,`mutePopupParty` = ?,`enablePopupParty` = ?,`partyFrequency` = ?,`partyTimeLimit` = ?,`partyTimeLimitOption` = ?,`latestPartyTime` = ?,`latestPartyCountDownTime` = ?,`isDefaultPfp` = ?,`lastMemberUpdateTime` = ? WHERE `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Group entity) {
        // Positions 1 to 45 are bound exactly as the insert binder binds them, and only position
        // 46, the WHERE key, is extra. Keep the two binders in step whenever a column is added,
        // removed or moved.
        if (entity.getGroupId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getGroupId());
        }
        if (entity.getHostId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getHostId());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        statement.bindLong(4, entity.getPrivacy());
        if (entity.getBackground() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBackground());
        }
        if (entity.getProfilePic() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getProfilePic());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDescription());
        }
        statement.bindLong(8, entity.getMemberCount());
        statement.bindLong(9, entity.getTimestamp());
        final int _tmp;
        _tmp = entity.getMute() ? 1 : 0;
        statement.bindLong(10, _tmp);
        statement.bindLong(11, entity.getPlayingRoomNum());
        if (entity.getPlayingRoomTip() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getPlayingRoomTip());
        }
        statement.bindLong(13, entity.getLastChatType());
        if (entity.getLastChatTypeStr() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getLastChatTypeStr());
        }
        if (entity.getLastChatFromWho() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getLastChatFromWho());
        }
        if (entity.getLastChatFromWhoUserId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getLastChatFromWhoUserId());
        }
        if (entity.getLastChatContent() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getLastChatContent());
        }
        final int _tmp_1;
        _tmp_1 = entity.getHasNewMgs() ? 1 : 0;
        statement.bindLong(18, _tmp_1);
        statement.bindLong(19, entity.getNewMgsNum());
        statement.bindLong(20, entity.getMemberOnlineCount());
        if (entity.getOnlineTips() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getOnlineTips());
        }
        if (entity.getMsgIdServerRead() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getMsgIdServerRead());
        }
        if (entity.getMsgIdServerLastNotRead() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getMsgIdServerLastNotRead());
        }
        statement.bindLong(24, entity.getSort());
        statement.bindLong(25, entity.getViewType());
        if (entity.getReservationA() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getReservationA());
        }
        if (entity.getReservationB() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getReservationB());
        }
        if (entity.getReservationC() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getReservationC());
        }
        final int _tmp_2;
        _tmp_2 = entity.getSomeOneApply() ? 1 : 0;
        statement.bindLong(29, _tmp_2);
        statement.bindLong(30, entity.getApplyCount());
        final int _tmp_3;
        _tmp_3 = entity.getInvitationApproval() ? 1 : 0;
        statement.bindLong(31, _tmp_3);
        final int _tmp_4;
        _tmp_4 = entity.getDisablePublicRoom() ? 1 : 0;
        statement.bindLong(32, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.getPin() ? 1 : 0;
        statement.bindLong(33, _tmp_5);
        statement.bindLong(34, entity.getLastMsgSentTime());
        statement.bindLong(35, entity.getLastActiveTimestamp());
        statement.bindLong(36, entity.getChangeNameAccess());
        final int _tmp_6;
        _tmp_6 = entity.getMutePopupParty() ? 1 : 0;
        statement.bindLong(37, _tmp_6);
        final int _tmp_7;
        _tmp_7 = entity.getEnablePopupParty() ? 1 : 0;
        statement.bindLong(38, _tmp_7);
        statement.bindLong(39, entity.getPartyFrequency());
        statement.bindLong(40, entity.getPartyTimeLimit());
        statement.bindLong(41, entity.getPartyTimeLimitOption());
        statement.bindLong(42, entity.getLatestPartyTime());
        statement.bindLong(43, entity.getLatestPartyCountDownTime());
        final int _tmp_8;
        _tmp_8 = entity.isDefaultPfp() ? 1 : 0;
        statement.bindLong(44, _tmp_8);
        statement.bindLong(45, entity.getLastMemberUpdateTime());
        // Position 46 feeds the WHERE clause. With a null groupId it binds NULL, the comparison
        // matches nothing, and update reports 0 rows without throwing.
        if (entity.getGroupId() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getGroupId());
        }
      }
    };
    // == is SQLite's synonym for =, so this statement matches the same rows as the delete
    // adapter's query. It differs in taking the key straight from removeById's argument rather
    // than reading it from a Group.
    __preparedStmtOfRemoveById = new SharedSQLiteStatement(__db) {
      
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM group_info WHERE groupId == ?";
        return _query;
      }
    };
    // Created but never stored or used.
    new SharedSQLiteStatement(__db) {

      @Override
      public String createQuery() {
        return "delete from group_info";
      }
    };
  }

  /**
   * Removes the row that shares the entity's groupId. The count of deleted rows that handle
   * returns is dropped, so to the caller a missing row and a removed row look the same.
   */
  @Override
  public void delete(final Group entity) {
    // Room's check that throws if this thread carries a suspending transaction's context without
    // being inside that transaction. It makes the blocking call fail at once instead of running
    // outside the transaction its caller expects.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGroup.handle(entity);
      // Reached only if handle returned normally. endTransaction in the finally block then
      // commits. If handle throws, this mark is skipped and endTransaction rolls the delete back
      // before the exception leaves the method.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the new row id, or -1 when OR IGNORE skipped a conflicting row. A conflict is reported
   * through this value and not through an exception, which is what insertOrUpdate tests for.
   */
  @Override
  public long insert(final Group entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the entity through the insertion adapter's binder, executes the insert and returns
      // the row id that SQLite reports for it. The id is returned only after
      // setTransactionSuccessful, so a failure leaves nothing committed.
      long _result = __insertionAdapterOfGroup.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction and returns one id per element in list order, with
   * -1 for each element that was ignored. For example, the list [new A, existing B] yields [idOfA,
   * -1], and an empty list yields an empty id list. An exception on any element also rolls back
   * the elements inserted before it.
   */
  @Override
  public List<Long> insertAll(final List<? extends Group> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfGroup.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Tries insert first and falls back to update. Both calls open nested transactions inside this
   * outer one. Android's SQLite commits nested work only when the outermost transaction ends
   * successfully, so the test and the write happen under one transaction, and an exception from
   * update leaves the table as it was.
   */
  @Override
  public void insertOrUpdate(final Group entity) {
    __db.beginTransaction();
    try {
      // the insert is ignored (-1) when the row already exists, so update it instead
      if (insert(entity) == -1L) {
        // Reached only when the insert was ignored. For example, a Group whose groupId already has
        // a stored row gets -1 from insert, and this call then rewrites that row's 45 columns with
        // the entity's values. The row count that update returns is not checked here.
        update(entity);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass's insertOrUpdateAll inside one transaction. Any writes it makes through
   * this class's methods join that transaction as nested ones and commit together, or all roll
   * back if it throws.
   */
  @Override
  public void insertOrUpdateAll(final List<? extends Group> list) {
    __db.beginTransaction();
    try {
      super.insertOrUpdateAll(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows whose groupId matched the entity's, which is 0 when none did,
   * including when the groupId is null. The count comes from the single handle call and is
   * returned only after the transaction has been marked successful.
   */
  @Override
  public int update(final Group entity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfGroup.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the update statement once for each element inside one transaction. Either every element's
   * update commits or, on an exception, none does. Elements without a matching row change nothing
   * and raise no error, and the summed count from handleMultiple is not returned.
   */
  @Override
  public void updateAll(final List<? extends Group> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGroup.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by key without needing a Group. The statement is acquired and bound before the
   * transaction begins and executed inside it. It is released in finally after the transaction
   * ends, so a failing delete still returns the shared statement for reuse.
   */
  @Override
  public void removeById(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement when it is free, or a fresh one when another
    // caller holds it. Every acquire must be followed by the release in the finally block, or
    // later callers keep compiling new statements.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveById.acquire();
    // A null id binds NULL. Because groupId == NULL is never true in SQL, removeById(null) deletes
    // nothing and does not throw.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, and that number is not used here.
      // The caller cannot tell whether the id existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveById.release(_stmt);
    }
  }

  /**
   * Blocking read of every row of group_info, in whatever order SQLite returns them because this
   * query has no ORDER BY. An empty table yields an empty list, never null.
   */
  @Override
  public List<Group> queryAll() {
    final String _sql = "SELECT `group_info`.`groupId` AS `groupId`, `group_info`.`hostId` AS `hostId`, `group_info`.`name` AS `name`, `group_info`.`privacy` AS `privacy`, `group_info`.`background` AS `background`, `group_info`.`profilePic` AS `profilePic`, `group_info`.`description` AS `description`, `group_info`.`memberCount` AS `memberCount`, `group_info`.`timestamp` AS `timestamp`, `group_info`.`mute` AS `mute`, `group_info`.`playingRoomNum` AS `playingRoomNum`, `group_info`.`playingRoomTip` AS `playingRoomTip`, `group_info`.`lastChatType` AS `lastChatType`, `group_info`.`lastChatTypeStr` AS `lastChatTypeStr`, `group_info`.`lastChatFromWho` AS `lastChatFromWho`, `group_info`.`lastChatFromWhoUserId` AS `lastChatFromWhoUserId`, `group_info`.`lastChatContent` AS `lastChatContent`, `group_info`.`hasNewMgs` AS `hasNewMgs`, `group_info`.`newMgsNum` AS `newMgsNum`, `group_info`.`memberOnlineCount` AS `memberOnlineCount`, `group_info`.`onlineTips` AS `onlineTips`, `group_info`.`msgIdServerRead` AS `msgIdServerRead`, `group_info`.`msgIdServerLastNotRead` AS `msgIdServerLastNotRead`, `group_info`.`sort` AS `sort`, `group_info`.`viewType` AS `viewType`, `group_info`.`reservationA` AS `reservationA`, `group_info`.`reservationB` AS `reservationB`, `group_info`.`reservationC` AS `reservationC`, `group_info`.`someOneApply` AS `someOneApply`, `group_info`.`applyCount` AS `applyCount`, `group_info`.`invitationApproval` AS `invitationApproval`, `group_info`.`disablePublicRoom` AS `disablePublicRoom`, `group_info`.`pin` AS `pin`, `group_info`.`lastMsgSentTime` AS `lastMsgSentTime`, `group_info`.`lastActiveTimestamp` AS `lastActiveTimestamp`, `group_info`.`changeNameAccess` AS `changeNameAccess`, `group_info`.`mutePopupParty` AS `mutePopupParty`, `group_info`.`enablePopupParty` AS `enablePopupParty`, `group_info`.`partyFrequency` AS `partyFrequency`, `group_info`.`partyTimeLimit` AS `partyTimeLimit`, `group_info`.`partyTimeLimitOption` AS `partyTimeLimitOption`, `group_info`.`latestPartyTime` AS `latestPartyTime`, `group_info`.`latestPartyCountDownTime` AS `latestPartyCountDownTime`, `group_info`.`isDefaultPfp` AS `isDefaultPfp`, `group_info`.`lastMemberUpdateTime` AS `lastMemberUpdateTime` from group_info";
    // RoomSQLiteQuery instances come from a pool, and the 0 says that this SQL has no placeholders
    // to bind. The finally block returns the instance to the pool with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread. The false tells DBUtil not to copy the cursor, and the null
    // passes no cancellation signal, so the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The indices are fixed rather than looked up because the SELECT above lists every column
      // explicitly with an alias, so position 0 is groupId and position 44 is
      // lastMemberUpdateTime. Reordering that SELECT without renumbering these would read values
      // from the wrong columns.
      final int _cursorIndexOfGroupId = 0;
      final int _cursorIndexOfHostId = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfPrivacy = 3;
      final int _cursorIndexOfBackground = 4;
      final int _cursorIndexOfProfilePic = 5;
      final int _cursorIndexOfDescription = 6;
      final int _cursorIndexOfMemberCount = 7;
      final int _cursorIndexOfTimestamp = 8;
      final int _cursorIndexOfMute = 9;
      final int _cursorIndexOfPlayingRoomNum = 10;
      final int _cursorIndexOfPlayingRoomTip = 11;
      final int _cursorIndexOfLastChatType = 12;
      final int _cursorIndexOfLastChatTypeStr = 13;
      final int _cursorIndexOfLastChatFromWho = 14;
      final int _cursorIndexOfLastChatFromWhoUserId = 15;
      final int _cursorIndexOfLastChatContent = 16;
      final int _cursorIndexOfHasNewMgs = 17;
      final int _cursorIndexOfNewMgsNum = 18;
      final int _cursorIndexOfMemberOnlineCount = 19;
      final int _cursorIndexOfOnlineTips = 20;
      final int _cursorIndexOfMsgIdServerRead = 21;
      final int _cursorIndexOfMsgIdServerLastNotRead = 22;
      final int _cursorIndexOfSort = 23;
      final int _cursorIndexOfViewType = 24;
      final int _cursorIndexOfReservationA = 25;
      final int _cursorIndexOfReservationB = 26;
      final int _cursorIndexOfReservationC = 27;
      final int _cursorIndexOfSomeOneApply = 28;
      final int _cursorIndexOfApplyCount = 29;
      final int _cursorIndexOfInvitationApproval = 30;
      final int _cursorIndexOfDisablePublicRoom = 31;
      final int _cursorIndexOfPin = 32;
      final int _cursorIndexOfLastMsgSentTime = 33;
      final int _cursorIndexOfLastActiveTimestamp = 34;
      final int _cursorIndexOfChangeNameAccess = 35;
      final int _cursorIndexOfMutePopupParty = 36;
      final int _cursorIndexOfEnablePopupParty = 37;
      final int _cursorIndexOfPartyFrequency = 38;
      final int _cursorIndexOfPartyTimeLimit = 39;
      final int _cursorIndexOfPartyTimeLimitOption = 40;
      final int _cursorIndexOfLatestPartyTime = 41;
      final int _cursorIndexOfLatestPartyCountDownTime = 42;
      final int _cursorIndexOfIsDefaultPfp = 43;
      final int _cursorIndexOfLastMemberUpdateTime = 44;
      // Presized to the row count, so adding the rows in the loop never has to grow the list.
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Group _item;
        final String _tmpGroupId;
        // A string is read as null when the cell holds SQL NULL, mirroring the bindNull the
        // binders write. getString is called only on cells known to be non-null.
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final String _tmpHostId;
        if (_cursor.isNull(_cursorIndexOfHostId)) {
          _tmpHostId = null;
        } else {
          _tmpHostId = _cursor.getString(_cursorIndexOfHostId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpPrivacy;
        // Numeric fields are read straight with getInt or getLong, without an isNull check. Each
        // read uses the width that the matching Group constructor parameter takes.
        _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
        final String _tmpBackground;
        if (_cursor.isNull(_cursorIndexOfBackground)) {
          _tmpBackground = null;
        } else {
          _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
        }
        final String _tmpProfilePic;
        if (_cursor.isNull(_cursorIndexOfProfilePic)) {
          _tmpProfilePic = null;
        } else {
          _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmpMemberCount;
        _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpMute;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMute);
        // Any non-zero integer reads as true. The 1 and 0 written by the binders therefore come
        // back as true and false, and a stored 2 would also read as true.
        _tmpMute = _tmp != 0;
        final int _tmpPlayingRoomNum;
        _tmpPlayingRoomNum = _cursor.getInt(_cursorIndexOfPlayingRoomNum);
        final String _tmpPlayingRoomTip;
        if (_cursor.isNull(_cursorIndexOfPlayingRoomTip)) {
          _tmpPlayingRoomTip = null;
        } else {
          _tmpPlayingRoomTip = _cursor.getString(_cursorIndexOfPlayingRoomTip);
        }
        final int _tmpLastChatType;
        _tmpLastChatType = _cursor.getInt(_cursorIndexOfLastChatType);
        final String _tmpLastChatTypeStr;
        if (_cursor.isNull(_cursorIndexOfLastChatTypeStr)) {
          _tmpLastChatTypeStr = null;
        } else {
          _tmpLastChatTypeStr = _cursor.getString(_cursorIndexOfLastChatTypeStr);
        }
        final String _tmpLastChatFromWho;
        if (_cursor.isNull(_cursorIndexOfLastChatFromWho)) {
          _tmpLastChatFromWho = null;
        } else {
          _tmpLastChatFromWho = _cursor.getString(_cursorIndexOfLastChatFromWho);
        }
        final String _tmpLastChatFromWhoUserId;
        if (_cursor.isNull(_cursorIndexOfLastChatFromWhoUserId)) {
          _tmpLastChatFromWhoUserId = null;
        } else {
          _tmpLastChatFromWhoUserId = _cursor.getString(_cursorIndexOfLastChatFromWhoUserId);
        }
        final String _tmpLastChatContent;
        if (_cursor.isNull(_cursorIndexOfLastChatContent)) {
          _tmpLastChatContent = null;
        } else {
          _tmpLastChatContent = _cursor.getString(_cursorIndexOfLastChatContent);
        }
        final boolean _tmpHasNewMgs;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasNewMgs);
        _tmpHasNewMgs = _tmp_1 != 0;
        final int _tmpNewMgsNum;
        _tmpNewMgsNum = _cursor.getInt(_cursorIndexOfNewMgsNum);
        final int _tmpMemberOnlineCount;
        _tmpMemberOnlineCount = _cursor.getInt(_cursorIndexOfMemberOnlineCount);
        final String _tmpOnlineTips;
        if (_cursor.isNull(_cursorIndexOfOnlineTips)) {
          _tmpOnlineTips = null;
        } else {
          _tmpOnlineTips = _cursor.getString(_cursorIndexOfOnlineTips);
        }
        final String _tmpMsgIdServerRead;
        if (_cursor.isNull(_cursorIndexOfMsgIdServerRead)) {
          _tmpMsgIdServerRead = null;
        } else {
          _tmpMsgIdServerRead = _cursor.getString(_cursorIndexOfMsgIdServerRead);
        }
        final String _tmpMsgIdServerLastNotRead;
        if (_cursor.isNull(_cursorIndexOfMsgIdServerLastNotRead)) {
          _tmpMsgIdServerLastNotRead = null;
        } else {
          _tmpMsgIdServerLastNotRead = _cursor.getString(_cursorIndexOfMsgIdServerLastNotRead);
        }
        final int _tmpSort;
        _tmpSort = _cursor.getInt(_cursorIndexOfSort);
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        final String _tmpReservationA;
        if (_cursor.isNull(_cursorIndexOfReservationA)) {
          _tmpReservationA = null;
        } else {
          _tmpReservationA = _cursor.getString(_cursorIndexOfReservationA);
        }
        final String _tmpReservationB;
        if (_cursor.isNull(_cursorIndexOfReservationB)) {
          _tmpReservationB = null;
        } else {
          _tmpReservationB = _cursor.getString(_cursorIndexOfReservationB);
        }
        final String _tmpReservationC;
        if (_cursor.isNull(_cursorIndexOfReservationC)) {
          _tmpReservationC = null;
        } else {
          _tmpReservationC = _cursor.getString(_cursorIndexOfReservationC);
        }
        final boolean _tmpSomeOneApply;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSomeOneApply);
        _tmpSomeOneApply = _tmp_2 != 0;
        final int _tmpApplyCount;
        _tmpApplyCount = _cursor.getInt(_cursorIndexOfApplyCount);
        final boolean _tmpInvitationApproval;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfInvitationApproval);
        _tmpInvitationApproval = _tmp_3 != 0;
        final boolean _tmpDisablePublicRoom;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDisablePublicRoom);
        _tmpDisablePublicRoom = _tmp_4 != 0;
        final boolean _tmpPin;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfPin);
        _tmpPin = _tmp_5 != 0;
        final long _tmpLastMsgSentTime;
        _tmpLastMsgSentTime = _cursor.getLong(_cursorIndexOfLastMsgSentTime);
        final long _tmpLastActiveTimestamp;
        _tmpLastActiveTimestamp = _cursor.getLong(_cursorIndexOfLastActiveTimestamp);
        final int _tmpChangeNameAccess;
        _tmpChangeNameAccess = _cursor.getInt(_cursorIndexOfChangeNameAccess);
        final boolean _tmpMutePopupParty;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMutePopupParty);
        _tmpMutePopupParty = _tmp_6 != 0;
        final boolean _tmpEnablePopupParty;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfEnablePopupParty);
        _tmpEnablePopupParty = _tmp_7 != 0;
        final int _tmpPartyFrequency;
        _tmpPartyFrequency = _cursor.getInt(_cursorIndexOfPartyFrequency);
        final int _tmpPartyTimeLimit;
        _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
        final int _tmpPartyTimeLimitOption;
        _tmpPartyTimeLimitOption = _cursor.getInt(_cursorIndexOfPartyTimeLimitOption);
        final long _tmpLatestPartyTime;
        _tmpLatestPartyTime = _cursor.getLong(_cursorIndexOfLatestPartyTime);
        final long _tmpLatestPartyCountDownTime;
        _tmpLatestPartyCountDownTime = _cursor.getLong(_cursorIndexOfLatestPartyCountDownTime);
        final boolean _tmpIsDefaultPfp;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfIsDefaultPfp);
        _tmpIsDefaultPfp = _tmp_8 != 0;
        final long _tmpLastMemberUpdateTime;
        _tmpLastMemberUpdateTime = _cursor.getLong(_cursorIndexOfLastMemberUpdateTime);
        // The arguments must follow the order of the Group constructor's parameters. This call and
        // the matching calls in the other three readers all have to change together if the entity
        // gains, loses or reorders a field.
        _item = new Group(_tmpGroupId,_tmpHostId,_tmpName,_tmpPrivacy,_tmpBackground,_tmpProfilePic,_tmpDescription,_tmpMemberCount,_tmpTimestamp,_tmpMute,_tmpPlayingRoomNum,_tmpPlayingRoomTip,_tmpLastChatType,_tmpLastChatTypeStr,_tmpLastChatFromWho,_tmpLastChatFromWhoUserId,_tmpLastChatContent,_tmpHasNewMgs,_tmpNewMgsNum,_tmpMemberOnlineCount,_tmpOnlineTips,_tmpMsgIdServerRead,_tmpMsgIdServerLastNotRead,_tmpSort,_tmpViewType,_tmpReservationA,_tmpReservationB,_tmpReservationC,_tmpSomeOneApply,_tmpApplyCount,_tmpInvitationApproval,_tmpDisablePublicRoom,_tmpPin,_tmpLastMsgSentTime,_tmpLastActiveTimestamp,_tmpChangeNameAccess,_tmpMutePopupParty,_tmpEnablePopupParty,_tmpPartyFrequency,_tmpPartyTimeLimit,_tmpPartyTimeLimitOption,_tmpLatestPartyTime,_tmpLatestPartyCountDownTime,_tmpIsDefaultPfp,_tmpLastMemberUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so an exception while
      // building a Group still frees both.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData whose value is the whole table. Room recomputes it in the background
   * whenever it reports a change to group_info while the LiveData has active observers, and
   * nothing is queried until it is first observed.
   */
  @Override
  public LiveData<List<Group>> observeAll() {
    final String _sql = "SELECT `group_info`.`groupId` AS `groupId`, `group_info`.`hostId` AS `hostId`, `group_info`.`name` AS `name`, `group_info`.`privacy` AS `privacy`, `group_info`.`background` AS `background`, `group_info`.`profilePic` AS `profilePic`, `group_info`.`description` AS `description`, `group_info`.`memberCount` AS `memberCount`, `group_info`.`timestamp` AS `timestamp`, `group_info`.`mute` AS `mute`, `group_info`.`playingRoomNum` AS `playingRoomNum`, `group_info`.`playingRoomTip` AS `playingRoomTip`, `group_info`.`lastChatType` AS `lastChatType`, `group_info`.`lastChatTypeStr` AS `lastChatTypeStr`, `group_info`.`lastChatFromWho` AS `lastChatFromWho`, `group_info`.`lastChatFromWhoUserId` AS `lastChatFromWhoUserId`, `group_info`.`lastChatContent` AS `lastChatContent`, `group_info`.`hasNewMgs` AS `hasNewMgs`, `group_info`.`newMgsNum` AS `newMgsNum`, `group_info`.`memberOnlineCount` AS `memberOnlineCount`, `group_info`.`onlineTips` AS `onlineTips`, `group_info`.`msgIdServerRead` AS `msgIdServerRead`, `group_info`.`msgIdServerLastNotRead` AS `msgIdServerLastNotRead`, `group_info`.`sort` AS `sort`, `group_info`.`viewType` AS `viewType`, `group_info`.`reservationA` AS `reservationA`, `group_info`.`reservationB` AS `reservationB`, `group_info`.`reservationC` AS `reservationC`, `group_info`.`someOneApply` AS `someOneApply`, `group_info`.`applyCount` AS `applyCount`, `group_info`.`invitationApproval` AS `invitationApproval`, `group_info`.`disablePublicRoom` AS `disablePublicRoom`, `group_info`.`pin` AS `pin`, `group_info`.`lastMsgSentTime` AS `lastMsgSentTime`, `group_info`.`lastActiveTimestamp` AS `lastActiveTimestamp`, `group_info`.`changeNameAccess` AS `changeNameAccess`, `group_info`.`mutePopupParty` AS `mutePopupParty`, `group_info`.`enablePopupParty` AS `enablePopupParty`, `group_info`.`partyFrequency` AS `partyFrequency`, `group_info`.`partyTimeLimit` AS `partyTimeLimit`, `group_info`.`partyTimeLimitOption` AS `partyTimeLimitOption`, `group_info`.`latestPartyTime` AS `latestPartyTime`, `group_info`.`latestPartyCountDownTime` AS `latestPartyCountDownTime`, `group_info`.`isDefaultPfp` AS `isDefaultPfp`, `group_info`.`lastMemberUpdateTime` AS `lastMemberUpdateTime` from group_info";
    // Acquired once and reused by every run of the callable below. Because of that reuse, it is
    // released in finalize rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names what Room watches for invalidation, so a write to any row of
    // group_info triggers a reload. The false means the callable is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"group_info"}, false, new Callable<List<Group>>() {
      @Override
      public List<Group> call() throws Exception {
        // Called on a background thread for each refresh. It uses the same fixed column positions
        // as queryAll because its SELECT list is identical.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfGroupId = 0;
          final int _cursorIndexOfHostId = 1;
          final int _cursorIndexOfName = 2;
          final int _cursorIndexOfPrivacy = 3;
          final int _cursorIndexOfBackground = 4;
          final int _cursorIndexOfProfilePic = 5;
          final int _cursorIndexOfDescription = 6;
          final int _cursorIndexOfMemberCount = 7;
          final int _cursorIndexOfTimestamp = 8;
          final int _cursorIndexOfMute = 9;
          final int _cursorIndexOfPlayingRoomNum = 10;
          final int _cursorIndexOfPlayingRoomTip = 11;
          final int _cursorIndexOfLastChatType = 12;
          final int _cursorIndexOfLastChatTypeStr = 13;
          final int _cursorIndexOfLastChatFromWho = 14;
          final int _cursorIndexOfLastChatFromWhoUserId = 15;
          final int _cursorIndexOfLastChatContent = 16;
          final int _cursorIndexOfHasNewMgs = 17;
          final int _cursorIndexOfNewMgsNum = 18;
          final int _cursorIndexOfMemberOnlineCount = 19;
          final int _cursorIndexOfOnlineTips = 20;
          final int _cursorIndexOfMsgIdServerRead = 21;
          final int _cursorIndexOfMsgIdServerLastNotRead = 22;
          final int _cursorIndexOfSort = 23;
          final int _cursorIndexOfViewType = 24;
          final int _cursorIndexOfReservationA = 25;
          final int _cursorIndexOfReservationB = 26;
          final int _cursorIndexOfReservationC = 27;
          final int _cursorIndexOfSomeOneApply = 28;
          final int _cursorIndexOfApplyCount = 29;
          final int _cursorIndexOfInvitationApproval = 30;
          final int _cursorIndexOfDisablePublicRoom = 31;
          final int _cursorIndexOfPin = 32;
          final int _cursorIndexOfLastMsgSentTime = 33;
          final int _cursorIndexOfLastActiveTimestamp = 34;
          final int _cursorIndexOfChangeNameAccess = 35;
          final int _cursorIndexOfMutePopupParty = 36;
          final int _cursorIndexOfEnablePopupParty = 37;
          final int _cursorIndexOfPartyFrequency = 38;
          final int _cursorIndexOfPartyTimeLimit = 39;
          final int _cursorIndexOfPartyTimeLimitOption = 40;
          final int _cursorIndexOfLatestPartyTime = 41;
          final int _cursorIndexOfLatestPartyCountDownTime = 42;
          final int _cursorIndexOfIsDefaultPfp = 43;
          final int _cursorIndexOfLastMemberUpdateTime = 44;
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Group _item;
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpHostId;
            if (_cursor.isNull(_cursorIndexOfHostId)) {
              _tmpHostId = null;
            } else {
              _tmpHostId = _cursor.getString(_cursorIndexOfHostId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpPrivacy;
            _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
            final String _tmpBackground;
            if (_cursor.isNull(_cursorIndexOfBackground)) {
              _tmpBackground = null;
            } else {
              _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
            }
            final String _tmpProfilePic;
            if (_cursor.isNull(_cursorIndexOfProfilePic)) {
              _tmpProfilePic = null;
            } else {
              _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpMemberCount;
            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMute;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMute);
            _tmpMute = _tmp != 0;
            final int _tmpPlayingRoomNum;
            _tmpPlayingRoomNum = _cursor.getInt(_cursorIndexOfPlayingRoomNum);
            final String _tmpPlayingRoomTip;
            if (_cursor.isNull(_cursorIndexOfPlayingRoomTip)) {
              _tmpPlayingRoomTip = null;
            } else {
              _tmpPlayingRoomTip = _cursor.getString(_cursorIndexOfPlayingRoomTip);
            }
            final int _tmpLastChatType;
            _tmpLastChatType = _cursor.getInt(_cursorIndexOfLastChatType);
            final String _tmpLastChatTypeStr;
            if (_cursor.isNull(_cursorIndexOfLastChatTypeStr)) {
              _tmpLastChatTypeStr = null;
            } else {
              _tmpLastChatTypeStr = _cursor.getString(_cursorIndexOfLastChatTypeStr);
            }
            final String _tmpLastChatFromWho;
            if (_cursor.isNull(_cursorIndexOfLastChatFromWho)) {
              _tmpLastChatFromWho = null;
            } else {
              _tmpLastChatFromWho = _cursor.getString(_cursorIndexOfLastChatFromWho);
            }
            final String _tmpLastChatFromWhoUserId;
            if (_cursor.isNull(_cursorIndexOfLastChatFromWhoUserId)) {
              _tmpLastChatFromWhoUserId = null;
            } else {
              _tmpLastChatFromWhoUserId = _cursor.getString(_cursorIndexOfLastChatFromWhoUserId);
            }
            final String _tmpLastChatContent;
            if (_cursor.isNull(_cursorIndexOfLastChatContent)) {
              _tmpLastChatContent = null;
            } else {
              _tmpLastChatContent = _cursor.getString(_cursorIndexOfLastChatContent);
            }
            final boolean _tmpHasNewMgs;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasNewMgs);
            _tmpHasNewMgs = _tmp_1 != 0;
            final int _tmpNewMgsNum;
            _tmpNewMgsNum = _cursor.getInt(_cursorIndexOfNewMgsNum);
            final int _tmpMemberOnlineCount;
            _tmpMemberOnlineCount = _cursor.getInt(_cursorIndexOfMemberOnlineCount);
            final String _tmpOnlineTips;
            if (_cursor.isNull(_cursorIndexOfOnlineTips)) {
              _tmpOnlineTips = null;
            } else {
              _tmpOnlineTips = _cursor.getString(_cursorIndexOfOnlineTips);
            }
            final String _tmpMsgIdServerRead;
            if (_cursor.isNull(_cursorIndexOfMsgIdServerRead)) {
              _tmpMsgIdServerRead = null;
            } else {
              _tmpMsgIdServerRead = _cursor.getString(_cursorIndexOfMsgIdServerRead);
            }
            final String _tmpMsgIdServerLastNotRead;
            if (_cursor.isNull(_cursorIndexOfMsgIdServerLastNotRead)) {
              _tmpMsgIdServerLastNotRead = null;
            } else {
              _tmpMsgIdServerLastNotRead = _cursor.getString(_cursorIndexOfMsgIdServerLastNotRead);
            }
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final int _tmpViewType;
            _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
            final String _tmpReservationA;
            if (_cursor.isNull(_cursorIndexOfReservationA)) {
              _tmpReservationA = null;
            } else {
              _tmpReservationA = _cursor.getString(_cursorIndexOfReservationA);
            }
            final String _tmpReservationB;
            if (_cursor.isNull(_cursorIndexOfReservationB)) {
              _tmpReservationB = null;
            } else {
              _tmpReservationB = _cursor.getString(_cursorIndexOfReservationB);
            }
            final String _tmpReservationC;
            if (_cursor.isNull(_cursorIndexOfReservationC)) {
              _tmpReservationC = null;
            } else {
              _tmpReservationC = _cursor.getString(_cursorIndexOfReservationC);
            }
            final boolean _tmpSomeOneApply;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSomeOneApply);
            _tmpSomeOneApply = _tmp_2 != 0;
            final int _tmpApplyCount;
            _tmpApplyCount = _cursor.getInt(_cursorIndexOfApplyCount);
            final boolean _tmpInvitationApproval;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfInvitationApproval);
            _tmpInvitationApproval = _tmp_3 != 0;
            final boolean _tmpDisablePublicRoom;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDisablePublicRoom);
            _tmpDisablePublicRoom = _tmp_4 != 0;
            final boolean _tmpPin;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPin);
            _tmpPin = _tmp_5 != 0;
            final long _tmpLastMsgSentTime;
            _tmpLastMsgSentTime = _cursor.getLong(_cursorIndexOfLastMsgSentTime);
            final long _tmpLastActiveTimestamp;
            _tmpLastActiveTimestamp = _cursor.getLong(_cursorIndexOfLastActiveTimestamp);
            final int _tmpChangeNameAccess;
            _tmpChangeNameAccess = _cursor.getInt(_cursorIndexOfChangeNameAccess);
            final boolean _tmpMutePopupParty;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfMutePopupParty);
            _tmpMutePopupParty = _tmp_6 != 0;
            final boolean _tmpEnablePopupParty;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfEnablePopupParty);
            _tmpEnablePopupParty = _tmp_7 != 0;
            final int _tmpPartyFrequency;
            _tmpPartyFrequency = _cursor.getInt(_cursorIndexOfPartyFrequency);
            final int _tmpPartyTimeLimit;
            _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
            final int _tmpPartyTimeLimitOption;
            _tmpPartyTimeLimitOption = _cursor.getInt(_cursorIndexOfPartyTimeLimitOption);
            final long _tmpLatestPartyTime;
            _tmpLatestPartyTime = _cursor.getLong(_cursorIndexOfLatestPartyTime);
            final long _tmpLatestPartyCountDownTime;
            _tmpLatestPartyCountDownTime = _cursor.getLong(_cursorIndexOfLatestPartyCountDownTime);
            final boolean _tmpIsDefaultPfp;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDefaultPfp);
            _tmpIsDefaultPfp = _tmp_8 != 0;
            final long _tmpLastMemberUpdateTime;
            _tmpLastMemberUpdateTime = _cursor.getLong(_cursorIndexOfLastMemberUpdateTime);
            _item = new Group(_tmpGroupId,_tmpHostId,_tmpName,_tmpPrivacy,_tmpBackground,_tmpProfilePic,_tmpDescription,_tmpMemberCount,_tmpTimestamp,_tmpMute,_tmpPlayingRoomNum,_tmpPlayingRoomTip,_tmpLastChatType,_tmpLastChatTypeStr,_tmpLastChatFromWho,_tmpLastChatFromWhoUserId,_tmpLastChatContent,_tmpHasNewMgs,_tmpNewMgsNum,_tmpMemberOnlineCount,_tmpOnlineTips,_tmpMsgIdServerRead,_tmpMsgIdServerLastNotRead,_tmpSort,_tmpViewType,_tmpReservationA,_tmpReservationB,_tmpReservationC,_tmpSomeOneApply,_tmpApplyCount,_tmpInvitationApproval,_tmpDisablePublicRoom,_tmpPin,_tmpLastMsgSentTime,_tmpLastActiveTimestamp,_tmpChangeNameAccess,_tmpMutePopupParty,_tmpEnablePopupParty,_tmpPartyFrequency,_tmpPartyTimeLimit,_tmpPartyTimeLimitOption,_tmpLatestPartyTime,_tmpLatestPartyCountDownTime,_tmpIsDefaultPfp,_tmpLastMemberUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement must outlive this call, since the next
          // refresh runs it again.
          _cursor.close();
        }
      }

      // Returns the pooled statement once the callable itself is garbage-collected, which can only
      // happen after the LiveData holding it is dropped. Until then the statement stays out of the
      // pool.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData of the single row with the given groupId. It is refreshed on any change to
   * group_info, including changes to other rows. Its value is null while no such row exists and
   * becomes a Group once one is inserted.
   */
  @Override
  public LiveData<Group> observeById(final String id) {
    // SELECT * yields columns in table order rather than from a written list, so the reader below
    // looks each one up by name. LIMIT 1 keeps at most one row.
    final String _sql = "SELECT * FROM group_info WHERE groupId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, when the LiveData is created, and every refresh reuses that binding.
    // The observed id therefore cannot change for the life of this LiveData, so observing another
    // group needs a new call.
    _statement.bindString(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"group_info"}, false, new Callable<Group>() {
      @Override
      public Group call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws if a name is absent from the result. A table lacking one
          // of these 45 columns therefore fails on the first load instead of reading a wrong
          // index.
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfHostId = CursorUtil.getColumnIndexOrThrow(_cursor, "hostId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy");
          final int _cursorIndexOfBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
          final int _cursorIndexOfProfilePic = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePic");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberCount");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
          final int _cursorIndexOfPlayingRoomNum = CursorUtil.getColumnIndexOrThrow(_cursor, "playingRoomNum");
          final int _cursorIndexOfPlayingRoomTip = CursorUtil.getColumnIndexOrThrow(_cursor, "playingRoomTip");
          final int _cursorIndexOfLastChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChatType");
          final int _cursorIndexOfLastChatTypeStr = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChatTypeStr");
          final int _cursorIndexOfLastChatFromWho = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChatFromWho");
          final int _cursorIndexOfLastChatFromWhoUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChatFromWhoUserId");
          final int _cursorIndexOfLastChatContent = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChatContent");
          final int _cursorIndexOfHasNewMgs = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNewMgs");
          final int _cursorIndexOfNewMgsNum = CursorUtil.getColumnIndexOrThrow(_cursor, "newMgsNum");
          final int _cursorIndexOfMemberOnlineCount = CursorUtil.getColumnIndexOrThrow(_cursor, "memberOnlineCount");
          final int _cursorIndexOfOnlineTips = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineTips");
          final int _cursorIndexOfMsgIdServerRead = CursorUtil.getColumnIndexOrThrow(_cursor, "msgIdServerRead");
          final int _cursorIndexOfMsgIdServerLastNotRead = CursorUtil.getColumnIndexOrThrow(_cursor, "msgIdServerLastNotRead");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
          final int _cursorIndexOfReservationA = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationA");
          final int _cursorIndexOfReservationB = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationB");
          final int _cursorIndexOfReservationC = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationC");
          final int _cursorIndexOfSomeOneApply = CursorUtil.getColumnIndexOrThrow(_cursor, "someOneApply");
          final int _cursorIndexOfApplyCount = CursorUtil.getColumnIndexOrThrow(_cursor, "applyCount");
          final int _cursorIndexOfInvitationApproval = CursorUtil.getColumnIndexOrThrow(_cursor, "invitationApproval");
          final int _cursorIndexOfDisablePublicRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "disablePublicRoom");
          final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
          final int _cursorIndexOfLastMsgSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsgSentTime");
          final int _cursorIndexOfLastActiveTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveTimestamp");
          final int _cursorIndexOfChangeNameAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "changeNameAccess");
          final int _cursorIndexOfMutePopupParty = CursorUtil.getColumnIndexOrThrow(_cursor, "mutePopupParty");
          final int _cursorIndexOfEnablePopupParty = CursorUtil.getColumnIndexOrThrow(_cursor, "enablePopupParty");
          final int _cursorIndexOfPartyFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "partyFrequency");
          final int _cursorIndexOfPartyTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "partyTimeLimit");
          final int _cursorIndexOfPartyTimeLimitOption = CursorUtil.getColumnIndexOrThrow(_cursor, "partyTimeLimitOption");
          final int _cursorIndexOfLatestPartyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPartyTime");
          final int _cursorIndexOfLatestPartyCountDownTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPartyCountDownTime");
          final int _cursorIndexOfIsDefaultPfp = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefaultPfp");
          final int _cursorIndexOfLastMemberUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMemberUpdateTime");
          final Group _result;
          // moveToFirst returns false on an empty result, which takes the null branch below.
          if (_cursor.moveToFirst()) {
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpHostId;
            if (_cursor.isNull(_cursorIndexOfHostId)) {
              _tmpHostId = null;
            } else {
              _tmpHostId = _cursor.getString(_cursorIndexOfHostId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpPrivacy;
            _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
            final String _tmpBackground;
            if (_cursor.isNull(_cursorIndexOfBackground)) {
              _tmpBackground = null;
            } else {
              _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
            }
            final String _tmpProfilePic;
            if (_cursor.isNull(_cursorIndexOfProfilePic)) {
              _tmpProfilePic = null;
            } else {
              _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpMemberCount;
            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMute;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMute);
            _tmpMute = _tmp != 0;
            final int _tmpPlayingRoomNum;
            _tmpPlayingRoomNum = _cursor.getInt(_cursorIndexOfPlayingRoomNum);
            final String _tmpPlayingRoomTip;
            if (_cursor.isNull(_cursorIndexOfPlayingRoomTip)) {
              _tmpPlayingRoomTip = null;
            } else {
              _tmpPlayingRoomTip = _cursor.getString(_cursorIndexOfPlayingRoomTip);
            }
            final int _tmpLastChatType;
            _tmpLastChatType = _cursor.getInt(_cursorIndexOfLastChatType);
            final String _tmpLastChatTypeStr;
            if (_cursor.isNull(_cursorIndexOfLastChatTypeStr)) {
              _tmpLastChatTypeStr = null;
            } else {
              _tmpLastChatTypeStr = _cursor.getString(_cursorIndexOfLastChatTypeStr);
            }
            final String _tmpLastChatFromWho;
            if (_cursor.isNull(_cursorIndexOfLastChatFromWho)) {
              _tmpLastChatFromWho = null;
            } else {
              _tmpLastChatFromWho = _cursor.getString(_cursorIndexOfLastChatFromWho);
            }
            final String _tmpLastChatFromWhoUserId;
            if (_cursor.isNull(_cursorIndexOfLastChatFromWhoUserId)) {
              _tmpLastChatFromWhoUserId = null;
            } else {
              _tmpLastChatFromWhoUserId = _cursor.getString(_cursorIndexOfLastChatFromWhoUserId);
            }
            final String _tmpLastChatContent;
            if (_cursor.isNull(_cursorIndexOfLastChatContent)) {
              _tmpLastChatContent = null;
            } else {
              _tmpLastChatContent = _cursor.getString(_cursorIndexOfLastChatContent);
            }
            final boolean _tmpHasNewMgs;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasNewMgs);
            _tmpHasNewMgs = _tmp_1 != 0;
            final int _tmpNewMgsNum;
            _tmpNewMgsNum = _cursor.getInt(_cursorIndexOfNewMgsNum);
            final int _tmpMemberOnlineCount;
            _tmpMemberOnlineCount = _cursor.getInt(_cursorIndexOfMemberOnlineCount);
            final String _tmpOnlineTips;
            if (_cursor.isNull(_cursorIndexOfOnlineTips)) {
              _tmpOnlineTips = null;
            } else {
              _tmpOnlineTips = _cursor.getString(_cursorIndexOfOnlineTips);
            }
            final String _tmpMsgIdServerRead;
            if (_cursor.isNull(_cursorIndexOfMsgIdServerRead)) {
              _tmpMsgIdServerRead = null;
            } else {
              _tmpMsgIdServerRead = _cursor.getString(_cursorIndexOfMsgIdServerRead);
            }
            final String _tmpMsgIdServerLastNotRead;
            if (_cursor.isNull(_cursorIndexOfMsgIdServerLastNotRead)) {
              _tmpMsgIdServerLastNotRead = null;
            } else {
              _tmpMsgIdServerLastNotRead = _cursor.getString(_cursorIndexOfMsgIdServerLastNotRead);
            }
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final int _tmpViewType;
            _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
            final String _tmpReservationA;
            if (_cursor.isNull(_cursorIndexOfReservationA)) {
              _tmpReservationA = null;
            } else {
              _tmpReservationA = _cursor.getString(_cursorIndexOfReservationA);
            }
            final String _tmpReservationB;
            if (_cursor.isNull(_cursorIndexOfReservationB)) {
              _tmpReservationB = null;
            } else {
              _tmpReservationB = _cursor.getString(_cursorIndexOfReservationB);
            }
            final String _tmpReservationC;
            if (_cursor.isNull(_cursorIndexOfReservationC)) {
              _tmpReservationC = null;
            } else {
              _tmpReservationC = _cursor.getString(_cursorIndexOfReservationC);
            }
            final boolean _tmpSomeOneApply;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSomeOneApply);
            _tmpSomeOneApply = _tmp_2 != 0;
            final int _tmpApplyCount;
            _tmpApplyCount = _cursor.getInt(_cursorIndexOfApplyCount);
            final boolean _tmpInvitationApproval;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfInvitationApproval);
            _tmpInvitationApproval = _tmp_3 != 0;
            final boolean _tmpDisablePublicRoom;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDisablePublicRoom);
            _tmpDisablePublicRoom = _tmp_4 != 0;
            final boolean _tmpPin;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPin);
            _tmpPin = _tmp_5 != 0;
            final long _tmpLastMsgSentTime;
            _tmpLastMsgSentTime = _cursor.getLong(_cursorIndexOfLastMsgSentTime);
            final long _tmpLastActiveTimestamp;
            _tmpLastActiveTimestamp = _cursor.getLong(_cursorIndexOfLastActiveTimestamp);
            final int _tmpChangeNameAccess;
            _tmpChangeNameAccess = _cursor.getInt(_cursorIndexOfChangeNameAccess);
            final boolean _tmpMutePopupParty;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfMutePopupParty);
            _tmpMutePopupParty = _tmp_6 != 0;
            final boolean _tmpEnablePopupParty;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfEnablePopupParty);
            _tmpEnablePopupParty = _tmp_7 != 0;
            final int _tmpPartyFrequency;
            _tmpPartyFrequency = _cursor.getInt(_cursorIndexOfPartyFrequency);
            final int _tmpPartyTimeLimit;
            _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
            final int _tmpPartyTimeLimitOption;
            _tmpPartyTimeLimitOption = _cursor.getInt(_cursorIndexOfPartyTimeLimitOption);
            final long _tmpLatestPartyTime;
            _tmpLatestPartyTime = _cursor.getLong(_cursorIndexOfLatestPartyTime);
            final long _tmpLatestPartyCountDownTime;
            _tmpLatestPartyCountDownTime = _cursor.getLong(_cursorIndexOfLatestPartyCountDownTime);
            final boolean _tmpIsDefaultPfp;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDefaultPfp);
            _tmpIsDefaultPfp = _tmp_8 != 0;
            final long _tmpLastMemberUpdateTime;
            _tmpLastMemberUpdateTime = _cursor.getLong(_cursorIndexOfLastMemberUpdateTime);
            _result = new Group(_tmpGroupId,_tmpHostId,_tmpName,_tmpPrivacy,_tmpBackground,_tmpProfilePic,_tmpDescription,_tmpMemberCount,_tmpTimestamp,_tmpMute,_tmpPlayingRoomNum,_tmpPlayingRoomTip,_tmpLastChatType,_tmpLastChatTypeStr,_tmpLastChatFromWho,_tmpLastChatFromWhoUserId,_tmpLastChatContent,_tmpHasNewMgs,_tmpNewMgsNum,_tmpMemberOnlineCount,_tmpOnlineTips,_tmpMsgIdServerRead,_tmpMsgIdServerLastNotRead,_tmpSort,_tmpViewType,_tmpReservationA,_tmpReservationB,_tmpReservationC,_tmpSomeOneApply,_tmpApplyCount,_tmpInvitationApproval,_tmpDisablePublicRoom,_tmpPin,_tmpLastMsgSentTime,_tmpLastActiveTimestamp,_tmpChangeNameAccess,_tmpMutePopupParty,_tmpEnablePopupParty,_tmpPartyFrequency,_tmpPartyTimeLimit,_tmpPartyTimeLimitOption,_tmpLatestPartyTime,_tmpLatestPartyCountDownTime,_tmpIsDefaultPfp,_tmpLastMemberUpdateTime);
          } else {
            // No row matched, so observers receive null, for example after removeById has been
            // called with this id.
            _result = null;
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

  /**
   * Suspending read of every row, highest sort first. The Continuation parameter and Object return
   * are the Java form of a Kotlin suspend function. The caller gets either the list or a
   * suspension marker, and in the latter case the list arrives through conti when the query
   * finishes.
   */
  @Override
  public Object loadAll(final Continuation<? super List<Group>> conti) {
    // ORDER BY sort DESC puts larger sort values first, so rows with sort values 3, 10 and 7 come
    // back as 10, 7, 3. Rows with equal sort values have no defined order among themselves.
    final String _sql = "SELECT `group_info`.`groupId` AS `groupId`, `group_info`.`hostId` AS `hostId`, `group_info`.`name` AS `name`, `group_info`.`privacy` AS `privacy`, `group_info`.`background` AS `background`, `group_info`.`profilePic` AS `profilePic`, `group_info`.`description` AS `description`, `group_info`.`memberCount` AS `memberCount`, `group_info`.`timestamp` AS `timestamp`, `group_info`.`mute` AS `mute`, `group_info`.`playingRoomNum` AS `playingRoomNum`, `group_info`.`playingRoomTip` AS `playingRoomTip`, `group_info`.`lastChatType` AS `lastChatType`, `group_info`.`lastChatTypeStr` AS `lastChatTypeStr`, `group_info`.`lastChatFromWho` AS `lastChatFromWho`, `group_info`.`lastChatFromWhoUserId` AS `lastChatFromWhoUserId`, `group_info`.`lastChatContent` AS `lastChatContent`, `group_info`.`hasNewMgs` AS `hasNewMgs`, `group_info`.`newMgsNum` AS `newMgsNum`, `group_info`.`memberOnlineCount` AS `memberOnlineCount`, `group_info`.`onlineTips` AS `onlineTips`, `group_info`.`msgIdServerRead` AS `msgIdServerRead`, `group_info`.`msgIdServerLastNotRead` AS `msgIdServerLastNotRead`, `group_info`.`sort` AS `sort`, `group_info`.`viewType` AS `viewType`, `group_info`.`reservationA` AS `reservationA`, `group_info`.`reservationB` AS `reservationB`, `group_info`.`reservationC` AS `reservationC`, `group_info`.`someOneApply` AS `someOneApply`, `group_info`.`applyCount` AS `applyCount`, `group_info`.`invitationApproval` AS `invitationApproval`, `group_info`.`disablePublicRoom` AS `disablePublicRoom`, `group_info`.`pin` AS `pin`, `group_info`.`lastMsgSentTime` AS `lastMsgSentTime`, `group_info`.`lastActiveTimestamp` AS `lastActiveTimestamp`, `group_info`.`changeNameAccess` AS `changeNameAccess`, `group_info`.`mutePopupParty` AS `mutePopupParty`, `group_info`.`enablePopupParty` AS `enablePopupParty`, `group_info`.`partyFrequency` AS `partyFrequency`, `group_info`.`partyTimeLimit` AS `partyTimeLimit`, `group_info`.`partyTimeLimitOption` AS `partyTimeLimitOption`, `group_info`.`latestPartyTime` AS `latestPartyTime`, `group_info`.`latestPartyCountDownTime` AS `latestPartyCountDownTime`, `group_info`.`isDefaultPfp` AS `isDefaultPfp`, `group_info`.`lastMemberUpdateTime` AS `lastMemberUpdateTime` from group_info ORDER BY sort DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // CoroutinesRoom.execute runs the callable off the caller's thread and resumes conti with its
    // result. The false means no transaction is opened around the query. The cancellation signal
    // is cancelled by Room if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Group>>() {
      @Override
      public List<Group> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same fixed positions as queryAll, since this SELECT list is identical apart from the
          // trailing ORDER BY.
          final int _cursorIndexOfGroupId = 0;
          final int _cursorIndexOfHostId = 1;
          final int _cursorIndexOfName = 2;
          final int _cursorIndexOfPrivacy = 3;
          final int _cursorIndexOfBackground = 4;
          final int _cursorIndexOfProfilePic = 5;
          final int _cursorIndexOfDescription = 6;
          final int _cursorIndexOfMemberCount = 7;
          final int _cursorIndexOfTimestamp = 8;
          final int _cursorIndexOfMute = 9;
          final int _cursorIndexOfPlayingRoomNum = 10;
          final int _cursorIndexOfPlayingRoomTip = 11;
          final int _cursorIndexOfLastChatType = 12;
          final int _cursorIndexOfLastChatTypeStr = 13;
          final int _cursorIndexOfLastChatFromWho = 14;
          final int _cursorIndexOfLastChatFromWhoUserId = 15;
          final int _cursorIndexOfLastChatContent = 16;
          final int _cursorIndexOfHasNewMgs = 17;
          final int _cursorIndexOfNewMgsNum = 18;
          final int _cursorIndexOfMemberOnlineCount = 19;
          final int _cursorIndexOfOnlineTips = 20;
          final int _cursorIndexOfMsgIdServerRead = 21;
          final int _cursorIndexOfMsgIdServerLastNotRead = 22;
          final int _cursorIndexOfSort = 23;
          final int _cursorIndexOfViewType = 24;
          final int _cursorIndexOfReservationA = 25;
          final int _cursorIndexOfReservationB = 26;
          final int _cursorIndexOfReservationC = 27;
          final int _cursorIndexOfSomeOneApply = 28;
          final int _cursorIndexOfApplyCount = 29;
          final int _cursorIndexOfInvitationApproval = 30;
          final int _cursorIndexOfDisablePublicRoom = 31;
          final int _cursorIndexOfPin = 32;
          final int _cursorIndexOfLastMsgSentTime = 33;
          final int _cursorIndexOfLastActiveTimestamp = 34;
          final int _cursorIndexOfChangeNameAccess = 35;
          final int _cursorIndexOfMutePopupParty = 36;
          final int _cursorIndexOfEnablePopupParty = 37;
          final int _cursorIndexOfPartyFrequency = 38;
          final int _cursorIndexOfPartyTimeLimit = 39;
          final int _cursorIndexOfPartyTimeLimitOption = 40;
          final int _cursorIndexOfLatestPartyTime = 41;
          final int _cursorIndexOfLatestPartyCountDownTime = 42;
          final int _cursorIndexOfIsDefaultPfp = 43;
          final int _cursorIndexOfLastMemberUpdateTime = 44;
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Group _item;
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final String _tmpHostId;
            if (_cursor.isNull(_cursorIndexOfHostId)) {
              _tmpHostId = null;
            } else {
              _tmpHostId = _cursor.getString(_cursorIndexOfHostId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpPrivacy;
            _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
            final String _tmpBackground;
            if (_cursor.isNull(_cursorIndexOfBackground)) {
              _tmpBackground = null;
            } else {
              _tmpBackground = _cursor.getString(_cursorIndexOfBackground);
            }
            final String _tmpProfilePic;
            if (_cursor.isNull(_cursorIndexOfProfilePic)) {
              _tmpProfilePic = null;
            } else {
              _tmpProfilePic = _cursor.getString(_cursorIndexOfProfilePic);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final int _tmpMemberCount;
            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpMute;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMute);
            _tmpMute = _tmp != 0;
            final int _tmpPlayingRoomNum;
            _tmpPlayingRoomNum = _cursor.getInt(_cursorIndexOfPlayingRoomNum);
            final String _tmpPlayingRoomTip;
            if (_cursor.isNull(_cursorIndexOfPlayingRoomTip)) {
              _tmpPlayingRoomTip = null;
            } else {
              _tmpPlayingRoomTip = _cursor.getString(_cursorIndexOfPlayingRoomTip);
            }
            final int _tmpLastChatType;
            _tmpLastChatType = _cursor.getInt(_cursorIndexOfLastChatType);
            final String _tmpLastChatTypeStr;
            if (_cursor.isNull(_cursorIndexOfLastChatTypeStr)) {
              _tmpLastChatTypeStr = null;
            } else {
              _tmpLastChatTypeStr = _cursor.getString(_cursorIndexOfLastChatTypeStr);
            }
            final String _tmpLastChatFromWho;
            if (_cursor.isNull(_cursorIndexOfLastChatFromWho)) {
              _tmpLastChatFromWho = null;
            } else {
              _tmpLastChatFromWho = _cursor.getString(_cursorIndexOfLastChatFromWho);
            }
            final String _tmpLastChatFromWhoUserId;
            if (_cursor.isNull(_cursorIndexOfLastChatFromWhoUserId)) {
              _tmpLastChatFromWhoUserId = null;
            } else {
              _tmpLastChatFromWhoUserId = _cursor.getString(_cursorIndexOfLastChatFromWhoUserId);
            }
            final String _tmpLastChatContent;
            if (_cursor.isNull(_cursorIndexOfLastChatContent)) {
              _tmpLastChatContent = null;
            } else {
              _tmpLastChatContent = _cursor.getString(_cursorIndexOfLastChatContent);
            }
            final boolean _tmpHasNewMgs;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasNewMgs);
            _tmpHasNewMgs = _tmp_1 != 0;
            final int _tmpNewMgsNum;
            _tmpNewMgsNum = _cursor.getInt(_cursorIndexOfNewMgsNum);
            final int _tmpMemberOnlineCount;
            _tmpMemberOnlineCount = _cursor.getInt(_cursorIndexOfMemberOnlineCount);
            final String _tmpOnlineTips;
            if (_cursor.isNull(_cursorIndexOfOnlineTips)) {
              _tmpOnlineTips = null;
            } else {
              _tmpOnlineTips = _cursor.getString(_cursorIndexOfOnlineTips);
            }
            final String _tmpMsgIdServerRead;
            if (_cursor.isNull(_cursorIndexOfMsgIdServerRead)) {
              _tmpMsgIdServerRead = null;
            } else {
              _tmpMsgIdServerRead = _cursor.getString(_cursorIndexOfMsgIdServerRead);
            }
            final String _tmpMsgIdServerLastNotRead;
            if (_cursor.isNull(_cursorIndexOfMsgIdServerLastNotRead)) {
              _tmpMsgIdServerLastNotRead = null;
            } else {
              _tmpMsgIdServerLastNotRead = _cursor.getString(_cursorIndexOfMsgIdServerLastNotRead);
            }
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            final int _tmpViewType;
            _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
            final String _tmpReservationA;
            if (_cursor.isNull(_cursorIndexOfReservationA)) {
              _tmpReservationA = null;
            } else {
              _tmpReservationA = _cursor.getString(_cursorIndexOfReservationA);
            }
            final String _tmpReservationB;
            if (_cursor.isNull(_cursorIndexOfReservationB)) {
              _tmpReservationB = null;
            } else {
              _tmpReservationB = _cursor.getString(_cursorIndexOfReservationB);
            }
            final String _tmpReservationC;
            if (_cursor.isNull(_cursorIndexOfReservationC)) {
              _tmpReservationC = null;
            } else {
              _tmpReservationC = _cursor.getString(_cursorIndexOfReservationC);
            }
            final boolean _tmpSomeOneApply;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfSomeOneApply);
            _tmpSomeOneApply = _tmp_2 != 0;
            final int _tmpApplyCount;
            _tmpApplyCount = _cursor.getInt(_cursorIndexOfApplyCount);
            final boolean _tmpInvitationApproval;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfInvitationApproval);
            _tmpInvitationApproval = _tmp_3 != 0;
            final boolean _tmpDisablePublicRoom;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDisablePublicRoom);
            _tmpDisablePublicRoom = _tmp_4 != 0;
            final boolean _tmpPin;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPin);
            _tmpPin = _tmp_5 != 0;
            final long _tmpLastMsgSentTime;
            _tmpLastMsgSentTime = _cursor.getLong(_cursorIndexOfLastMsgSentTime);
            final long _tmpLastActiveTimestamp;
            _tmpLastActiveTimestamp = _cursor.getLong(_cursorIndexOfLastActiveTimestamp);
            final int _tmpChangeNameAccess;
            _tmpChangeNameAccess = _cursor.getInt(_cursorIndexOfChangeNameAccess);
            final boolean _tmpMutePopupParty;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfMutePopupParty);
            _tmpMutePopupParty = _tmp_6 != 0;
            final boolean _tmpEnablePopupParty;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfEnablePopupParty);
            _tmpEnablePopupParty = _tmp_7 != 0;
            final int _tmpPartyFrequency;
            _tmpPartyFrequency = _cursor.getInt(_cursorIndexOfPartyFrequency);
            final int _tmpPartyTimeLimit;
            _tmpPartyTimeLimit = _cursor.getInt(_cursorIndexOfPartyTimeLimit);
            final int _tmpPartyTimeLimitOption;
            _tmpPartyTimeLimitOption = _cursor.getInt(_cursorIndexOfPartyTimeLimitOption);
            final long _tmpLatestPartyTime;
            _tmpLatestPartyTime = _cursor.getLong(_cursorIndexOfLatestPartyTime);
            final long _tmpLatestPartyCountDownTime;
            _tmpLatestPartyCountDownTime = _cursor.getLong(_cursorIndexOfLatestPartyCountDownTime);
            final boolean _tmpIsDefaultPfp;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDefaultPfp);
            _tmpIsDefaultPfp = _tmp_8 != 0;
            final long _tmpLastMemberUpdateTime;
            _tmpLastMemberUpdateTime = _cursor.getLong(_cursorIndexOfLastMemberUpdateTime);
            _item = new Group(_tmpGroupId,_tmpHostId,_tmpName,_tmpPrivacy,_tmpBackground,_tmpProfilePic,_tmpDescription,_tmpMemberCount,_tmpTimestamp,_tmpMute,_tmpPlayingRoomNum,_tmpPlayingRoomTip,_tmpLastChatType,_tmpLastChatTypeStr,_tmpLastChatFromWho,_tmpLastChatFromWhoUserId,_tmpLastChatContent,_tmpHasNewMgs,_tmpNewMgsNum,_tmpMemberOnlineCount,_tmpOnlineTips,_tmpMsgIdServerRead,_tmpMsgIdServerLastNotRead,_tmpSort,_tmpViewType,_tmpReservationA,_tmpReservationB,_tmpReservationC,_tmpSomeOneApply,_tmpApplyCount,_tmpInvitationApproval,_tmpDisablePublicRoom,_tmpPin,_tmpLastMsgSentTime,_tmpLastActiveTimestamp,_tmpChangeNameAccess,_tmpMutePopupParty,_tmpEnablePopupParty,_tmpPartyFrequency,_tmpPartyTimeLimit,_tmpPartyTimeLimitOption,_tmpLatestPartyTime,_tmpLatestPartyCountDownTime,_tmpIsDefaultPfp,_tmpLastMemberUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the LiveData readers, this callable runs once, so the pooled statement is
          // released as soon as the cursor is closed.
          _statement.release();
        }
      }
    }, conti);
  }
}
