/*
 * Stores User objects in the SQLite table users and reads them back, as the Room implementation of
 * the abstract UserDao. Writes go through three adapters built once in the constructor. Each
 * adapter pairs one SQL statement with a bind method that copies a User's 61 properties into
 * numbered parameters; reads copy cursor columns back into new User objects through their setters.
 * Every write runs inside a transaction on the shared RoomDatabase, and the insert-or-update
 * methods open an outer transaction around nested ones. The two observe methods return LiveData
 * that Room queries again when the users table changes; the two query methods run once on the
 * calling thread. Each SQL string and its bind or read code must keep the same column order,
 * because parameters and the positional reads in observeUsers are matched by number.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.maverick.base.database.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The class keeps no per-call state beyond the database and the three adapters assigned in the
 * constructor, so one instance serves any number of calls. Most methods start with Room's
 * suspending-transaction check before touching the database. The insert-or-update pair leaves that
 * check to the insert and update methods they call.
 */
public final class UserDaoImpl extends UserDao {
  /**
   * The database every method runs against. It supplies the transactions, the invalidation tracker
   * behind the LiveData methods and the connection DBUtil.query reads from. It is final and set
   * once, and the three adapters are created against this same instance.
   */
  public final RoomDatabase __db;

  /**
   * The insert adapter. Its statement skips any row that would violate a table constraint instead
   * of failing. insert and insertAll use it directly, and insertOrUpdate reaches it through
   * insert.
   */
  public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * The delete adapter, keyed on uid alone, so every other property of the User passed to delete
   * is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  /**
   * The update adapter, which rewrites every column of the row whose uid matches the User's uid.
   * update and updateAll use it, and so does insertOrUpdate after an insert that was skipped.
   */
  public final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  /**
   * Only creates the adapter objects; no SQL is executed during construction. Each adapter
   * supplies its SQL text through createQuery when Room's adapter base class first needs the
   * statement.
   */
  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter that supplies the INSERT text and the mapping from User getters to
    // parameter positions. Room's adapter prepares the statement from createQuery and calls bind
    // before each execution.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Names 61 columns and 61 placeholders, and the nth column pairs with parameter n in bind.
        // Adding a column therefore means extending the column list, the placeholders and bind
        // together, and the UPDATE adapter and the readers as well. OR IGNORE makes a conflicting
        // insert a no-op instead of an exception, which is what insertOrUpdate relies on.
        return "INSERT OR IGNORE INTO `users` (`uid`,`username`,`nickname`,`nicknamePinYin`,`location`,`phoneNumber`,`profilePhoto`,`usernameQuota`,`birthday`,`gender`,`schoolList`,`occupation`,`briefIntro`,`workplace`,`longitude`,`latitude`,`memorySettings`,`relationship`,`authToken`,`mqttClientId`,`clientId`,`blocked`,`fire`,`fireExtinguishAt`,`longestStreak`,`visitTime`,`onlineType`,`followerCount`,`followeeCount`,`visitorCount`,`followTimeStramp`,`likeCount`,`likeRanking`,`viewType`,`banType`,`profilePictures`,`handle`,`lobbyBadgeList`,`reservationA`,`reservationB`,`reservationC`,`updateTimeCT`,`latestReadMsgIdOfThemCT`,`privacySetting`,`autoIncrement`,`clientInfoStr`,`fetchUserInfoTime`,`userType`,`isAuthentication`,`authenticationDesc`,`blockedMe`,`cheersAvailableAt`,`cheerNum`,`followRequestExpireAt`,`pushTokenStatus`,`movingProfilePhoto`,`smallMovingProfilePhoto`,`premiumBadge`,`premiumExpireAt`,`currentMonthUsage`,`totalMonthUsage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills parameters 1 to 61 in the same order as the column list above. Text properties go
      // through a null branch, so a missing value is stored as SQL NULL. Numeric properties are
      // bound directly, and the two booleans are stored as 1 or 0.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // uid goes into parameter 1. A User with a null uid is still sent with NULL in that
        // column; if the table rejects it, OR IGNORE skips the row and insert reports -1 instead
        // of throwing.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          // Each nullable text column repeats this NULL-or-string branch with its own index. When
          // adding a text column, copy the pattern and give it the next free index in both the SQL
          // and this method.
          stmt.bindString(1, value.getUid());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getNicknamePinYin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNicknamePinYin());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocation());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneNumber());
        }
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProfilePhoto());
        }
        // Parameters 8 to 10 are numeric and bound with bindLong without a null branch, so these
        // properties are always written as a number. A zero property is stored as 0.
        stmt.bindLong(8, value.getUsernameQuota());
        stmt.bindLong(9, value.getBirthday());
        stmt.bindLong(10, value.getGender());
        if (value.getSchoolList() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSchoolList());
        }
        if (value.getOccupation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOccupation());
        }
        if (value.getBriefIntro() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBriefIntro());
        }
        if (value.getWorkplace() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getWorkplace());
        }
        // Longitude and latitude are written as doubles into parameters 15 and 16. All four read
        // paths below fetch them with getFloat, so what a reader gets back is the stored value at
        // float precision.
        stmt.bindDouble(15, value.getLongitude());
        stmt.bindDouble(16, value.getLatitude());
        // relationship, in parameter 18, is the column queryByLimit filters on, so the number
        // written here decides which of that method's results a user appears in.
        stmt.bindLong(17, value.getMemorySettings());
        stmt.bindLong(18, value.getRelationship());
        // Parameters 19 to 21 are nullable text, handled with the same NULL-or-string branch as
        // the earlier text fields.
        if (value.getAuthToken() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAuthToken());
        }
        if (value.getMqttClientId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMqttClientId());
        }
        if (value.getClientId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getClientId());
        }
        // Parameters 22 to 35 form one run of numeric columns with no null handling; each getter's
        // value is written as-is, so a zero count is stored as 0 and reads back as 0.
        stmt.bindLong(22, value.getBlocked());
        stmt.bindLong(23, value.getFire());
        stmt.bindLong(24, value.getFireExtinguishAt());
        stmt.bindLong(25, value.getLongestStreak());
        // visitTime is the one column in this run bound as a double. It is read back with
        // getDouble, so it keeps full double precision, unlike the two coordinates.
        stmt.bindDouble(26, value.getVisitTime());
        stmt.bindLong(27, value.getOnlineType());
        stmt.bindLong(28, value.getFollowerCount());
        stmt.bindLong(29, value.getFolloweeCount());
        stmt.bindLong(30, value.getVisitorCount());
        stmt.bindLong(31, value.getFollowTimeStramp());
        stmt.bindLong(32, value.getLikeCount());
        stmt.bindLong(33, value.getLikeRanking());
        stmt.bindLong(34, value.getViewType());
        stmt.bindLong(35, value.getBanType());
        // Parameters 36 to 41 are nullable text again. profilePictures and lobbyBadgeList are
        // stored as single strings, and this class passes their contents through without parsing
        // them.
        if (value.getProfilePictures() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getProfilePictures());
        }
        if (value.getHandle() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getHandle());
        }
        if (value.getLobbyBadgeList() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getLobbyBadgeList());
        }
        if (value.getReservationA() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getReservationA());
        }
        if (value.getReservationB() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getReservationB());
        }
        if (value.getReservationC() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getReservationC());
        }
        // Parameter 42 is numeric and 43 next to it is text, so the kind of bind changes from one
        // slot to the next here. When editing, keep each getter next to the bind call that matches
        // its column type.
        stmt.bindLong(42, value.getUpdateTimeCT());
        if (value.getLatestReadMsgIdOfThemCT() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getLatestReadMsgIdOfThemCT());
        }
        // privacySetting and autoIncrement are bound explicitly from the User, so the value the
        // object holds is written rather than one chosen by the database.
        stmt.bindLong(44, value.getPrivacySetting());
        stmt.bindLong(45, value.getAutoIncrement());
        if (value.getClientInfoStr() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getClientInfoStr());
        }
        stmt.bindLong(47, value.getFetchUserInfoTime());
        stmt.bindLong(48, value.getUserType());
        // isAuthentication is stored as an integer, 1 for true and 0 for false. The readers below
        // turn any non-zero value back into true.
        final int _tmp = value.isAuthentication() ? 1 : 0;
        stmt.bindLong(49, _tmp);
        if (value.getAuthenticationDesc() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getAuthenticationDesc());
        }
        // blockedMe, in slot 51, uses the same 1-or-0 encoding as isAuthentication.
        final int _tmp_1 = value.getBlockedMe() ? 1 : 0;
        stmt.bindLong(51, _tmp_1);
        // Parameters 52 to 55 are numeric and, like the earlier numeric runs, have no null branch.
        stmt.bindLong(52, value.getCheersAvailableAt());
        stmt.bindLong(53, value.getCheerNum());
        stmt.bindLong(54, value.getFollowRequestExpireAt());
        stmt.bindLong(55, value.getPushTokenStatus());
        // Slots 56 to 58 are the last nullable text columns in the list.
        if (value.getMovingProfilePhoto() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getMovingProfilePhoto());
        }
        if (value.getSmallMovingProfilePhoto() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getSmallMovingProfilePhoto());
        }
        if (value.getPremiumBadge() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getPremiumBadge());
        }
        // The final three numeric values fill slots 59 to 61. The last index equals the
        // placeholder count in createQuery; SQLite stores an unbound placeholder as NULL, so a
        // column added to the SQL but not bound here would be written empty.
        stmt.bindLong(59, value.getPremiumExpireAt());
        stmt.bindLong(60, value.getCurrentMonthUsage());
        stmt.bindLong(61, value.getTotalMonthUsage());
      }
    };
    // Delete adapter with a single parameter, the uid. Deletion removes whatever row carries that
    // uid, whatever the User's other fields contain.
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `users` WHERE `uid` = ?";
      }

      // Binds only parameter 1. A User with a null uid binds NULL, and because `uid = NULL` is
      // never true in SQL, that delete removes nothing.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    // Update adapter. It reuses the insert's column order for the SET list and adds the key for
    // the WHERE clause, giving 62 parameters in all.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement and throw. In the caller's
        // transaction that skips setTransactionSuccessful, so endTransaction rolls the whole call
        // back. Only rows whose uid equals the last parameter are touched; when none matches,
        // nothing changes and the count is 0.
        return "UPDATE OR ABORT `users` SET `uid` = ?,`username` = ?,`nickname` = ?,`nicknamePinYin` = ?,`location` = ?,`phoneNumber` = ?,`profilePhoto` = ?,`usernameQuota` = ?,`birthday` = ?,`gender` = ?,`schoolList` = ?,`occupation` = ?,`briefIntro` = ?,`workplace` = ?,`longitude` = ?,`latitude` = ?,`memorySettings` = ?,`relationship` = ?,`authToken` = ?,`mqttClientId` = ?,`clientId` = ?,`blocked` = ?,`fire` = ?,`fireExtinguishAt` = ?,`longestStreak` = ?,`visitTime` = ?,`onlineType` = ?,`followerCount` = ?,`followeeCount` = ?,`visitorCount` = ?,`followTimeStramp` = ?,`likeCount` = ?,`likeRanking` = ?,`viewType` = ?,`banType` = ?,`profilePictures` = ?,`handle` = ?,`lobbyBadgeList` = ?,`reservationA` = ?,`reservationB` = ?,`reservationC` = ?,`updateTimeCT` = ?,`latestReadMsgIdOfThemCT` = ?,`privacySetting` = ?,`autoIncrement` = ?,`clientInfoStr` = ?,`fetchUserInfoTime` = ?,`userType` = ?,`isAuthentication` = ?,`authenticationDesc` = ?,`blockedMe` = ?,`cheersAvailableAt` = ?,`cheerNum` = ?,`followRequestExpireAt` = ?,`pushTokenStatus` = ?,`movingProfilePhoto` = ?,`smallMovingProfilePhoto` = ?,`premiumBadge` = ?,`premiumExpireAt` = ?,`currentMonthUsage` = ?,`totalMonthUsage` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Parameters 1 to 61 are bound exactly as in the insert adapter's bind, so a column change
        // has to be made in both bind methods and in both SQL strings.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getNicknamePinYin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNicknamePinYin());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocation());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhoneNumber());
        }
        if (value.getProfilePhoto() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProfilePhoto());
        }
        stmt.bindLong(8, value.getUsernameQuota());
        stmt.bindLong(9, value.getBirthday());
        stmt.bindLong(10, value.getGender());
        if (value.getSchoolList() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSchoolList());
        }
        if (value.getOccupation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOccupation());
        }
        if (value.getBriefIntro() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBriefIntro());
        }
        if (value.getWorkplace() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getWorkplace());
        }
        // The coordinates are written as doubles here as well, so rows written by insert and rows
        // rewritten by update store them the same way.
        stmt.bindDouble(15, value.getLongitude());
        stmt.bindDouble(16, value.getLatitude());
        stmt.bindLong(17, value.getMemorySettings());
        stmt.bindLong(18, value.getRelationship());
        if (value.getAuthToken() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAuthToken());
        }
        if (value.getMqttClientId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getMqttClientId());
        }
        if (value.getClientId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getClientId());
        }
        stmt.bindLong(22, value.getBlocked());
        stmt.bindLong(23, value.getFire());
        stmt.bindLong(24, value.getFireExtinguishAt());
        stmt.bindLong(25, value.getLongestStreak());
        // visitTime is written with bindDouble, matching the insert path and the getDouble reads.
        stmt.bindDouble(26, value.getVisitTime());
        stmt.bindLong(27, value.getOnlineType());
        stmt.bindLong(28, value.getFollowerCount());
        stmt.bindLong(29, value.getFolloweeCount());
        stmt.bindLong(30, value.getVisitorCount());
        stmt.bindLong(31, value.getFollowTimeStramp());
        stmt.bindLong(32, value.getLikeCount());
        stmt.bindLong(33, value.getLikeRanking());
        stmt.bindLong(34, value.getViewType());
        stmt.bindLong(35, value.getBanType());
        if (value.getProfilePictures() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getProfilePictures());
        }
        if (value.getHandle() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getHandle());
        }
        if (value.getLobbyBadgeList() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getLobbyBadgeList());
        }
        if (value.getReservationA() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getReservationA());
        }
        if (value.getReservationB() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getReservationB());
        }
        if (value.getReservationC() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getReservationC());
        }
        stmt.bindLong(42, value.getUpdateTimeCT());
        if (value.getLatestReadMsgIdOfThemCT() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getLatestReadMsgIdOfThemCT());
        }
        stmt.bindLong(44, value.getPrivacySetting());
        stmt.bindLong(45, value.getAutoIncrement());
        if (value.getClientInfoStr() == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.getClientInfoStr());
        }
        stmt.bindLong(47, value.getFetchUserInfoTime());
        stmt.bindLong(48, value.getUserType());
        // Same 1-or-0 boolean encoding as the insert path, so rows written by either path decode
        // the same way.
        final int _tmp = value.isAuthentication() ? 1 : 0;
        stmt.bindLong(49, _tmp);
        if (value.getAuthenticationDesc() == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.getAuthenticationDesc());
        }
        final int _tmp_1 = value.getBlockedMe() ? 1 : 0;
        stmt.bindLong(51, _tmp_1);
        stmt.bindLong(52, value.getCheersAvailableAt());
        stmt.bindLong(53, value.getCheerNum());
        stmt.bindLong(54, value.getFollowRequestExpireAt());
        stmt.bindLong(55, value.getPushTokenStatus());
        if (value.getMovingProfilePhoto() == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.getMovingProfilePhoto());
        }
        if (value.getSmallMovingProfilePhoto() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getSmallMovingProfilePhoto());
        }
        if (value.getPremiumBadge() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getPremiumBadge());
        }
        stmt.bindLong(59, value.getPremiumExpireAt());
        stmt.bindLong(60, value.getCurrentMonthUsage());
        stmt.bindLong(61, value.getTotalMonthUsage());
        // Parameter 62 fills the WHERE clause with the uid already written to parameter 1, so the
        // SET leaves uid as it was. For example, a User with uid "u7" runs SET uid = 'u7', … WHERE
        // uid = 'u7'; this update alone cannot move a row to a different uid.
        if (value.getUid() == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.getUid());
        }
      }
    };
  }

  /**
   * Inserts one User and returns the row id SQLite assigned, or -1 when OR IGNORE skipped the row.
   * For example, inserting "u1" into an empty table returns a positive id. A second insert that
   * conflicts with it returns -1 and leaves the stored row as it was.
   */
  @Override
  public long insert(final User user) {
    // Room's check that this blocking call is not made from inside a suspending transaction. It
    // runs before beginTransaction, so a failed check leaves no transaction open.
    __db.assertNotSuspendingTransaction();
    // Makes the insert atomic. When insert is called from insertOrUpdate, this transaction nests
    // inside the outer one instead of committing on its own.
    __db.beginTransaction();
    try {
      // Binds the User through the insertion adapter and executes the prepared INSERT. The id is
      // kept in a local so it can be returned after the transaction is marked successful.
      final long _result = __insertionAdapterOfUser.insertAndReturnId(user);
      // Marks the work for commit. If the insert threw, this line is skipped and the finally block
      // rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every exit, return or exception, so the transaction is always closed, either
      // committed or rolled back. For a nested call the real commit waits for the outermost
      // endTransaction.
      __db.endTransaction();
    }
  }

  /**
   * Inserts each User in list order inside one transaction and returns their ids in the same
   * order, with -1 for each skipped one. For example, [u1 new, u2 already stored, u3 new] yields
   * [id1, -1, id3]. An exception on any element rolls back the rows already inserted from the same
   * list.
   */
  @Override
  public List<Long> insertAll(List<? extends User> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter inserts each element with the same prepared statement and collects one id per
      // element. An empty list produces an empty result and writes nothing.
      List<Long> _result = __insertionAdapterOfUser.insertAndReturnIdsList(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Upsert for one User: the ignoring insert runs first and the update is the fallback. The outer
   * transaction ties the two steps together, so if either step throws, the whole call is rolled
   * back.
   */
  @Override
  public void insertOrUpdate(final User user) {
    // This method has no suspending-transaction check of its own. insert and update each make that
    // check and then open transactions nested inside this one.
    __db.beginTransaction();
    try {
      // the insert ignores conflicts and returns -1 for an existing row, which is then updated
      if (insert(user) == -1L) {
        // For example, uid "u1" is stored with nickname "a". insertOrUpdate with nickname "b" gets
        // -1 from insert, then update rewrites every column, and the stored nickname becomes "b".
        update(user);
      }
      // Reached only when both steps returned normally, after each inner transaction has already
      // marked itself successful. Android requires that for the outer transaction to commit.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the inherited insertOrUpdateAll from UserDao inside one transaction, so all the writes it
   * makes for the list commit together or, if it throws, roll back together.
   */
  @Override
  public void insertOrUpdateAll(List<? extends User> users) {
    __db.beginTransaction();
    try {
      // Calls the superclass body. Any DAO methods it calls on this object resolve to the
      // overrides in this class and run nested inside this transaction.
      super.insertOrUpdateAll(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row matching the User's uid and returns the number of rows changed, for
   * example 1 when that uid is stored and 0 when it is not.
   */
  @Override
  public int update(final User user) {
    // _total starts at 0 and receives a single handle result, which is the affected-row count of
    // the UPDATE.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the User into all 62 parameters and runs the UPDATE, returning how many rows
      // it changed.
      _total += __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each User in turn inside one transaction, so a failure on any element undoes the
   * earlier ones. handleMultiple's summed row count is discarded, so callers cannot tell which
   * entries matched no row.
   */
  @Override
  public void updateAll(List<? extends User> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Applies the same single-row update to each element of the list in order.
      __updateAdapterOfUser.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row with the User's uid in its own transaction. The affected count from handle is
   * dropped, so deleting a user that is not stored finishes without any signal.
   */
  @Override
  public void delete(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the uid and executes the DELETE; no other field of the User is read.
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a LiveData holding every row of users as a list of User objects. Room refreshes it
   * whenever a write touches the users table while the LiveData is active. The query runs on
   * Room's background executor, not on the caller's thread, so the call returns at once before any
   * data is loaded.
   */
  @Override
  public LiveData<List<User>> observeUsers() {
    // Columns are named one by one in the same order as the insert's column list, so the read code
    // below can use fixed positions 0 to 60 instead of looking names up. There is no WHERE or
    // ORDER BY, so the list holds every stored user in whatever order SQLite returns them.
    final String _sql = "SELECT `users`.`uid` AS `uid`, `users`.`username` AS `username`, `users`.`nickname` AS `nickname`, `users`.`nicknamePinYin` AS `nicknamePinYin`, `users`.`location` AS `location`, `users`.`phoneNumber` AS `phoneNumber`, `users`.`profilePhoto` AS `profilePhoto`, `users`.`usernameQuota` AS `usernameQuota`, `users`.`birthday` AS `birthday`, `users`.`gender` AS `gender`, `users`.`schoolList` AS `schoolList`, `users`.`occupation` AS `occupation`, `users`.`briefIntro` AS `briefIntro`, `users`.`workplace` AS `workplace`, `users`.`longitude` AS `longitude`, `users`.`latitude` AS `latitude`, `users`.`memorySettings` AS `memorySettings`, `users`.`relationship` AS `relationship`, `users`.`authToken` AS `authToken`, `users`.`mqttClientId` AS `mqttClientId`, `users`.`clientId` AS `clientId`, `users`.`blocked` AS `blocked`, `users`.`fire` AS `fire`, `users`.`fireExtinguishAt` AS `fireExtinguishAt`, `users`.`longestStreak` AS `longestStreak`, `users`.`visitTime` AS `visitTime`, `users`.`onlineType` AS `onlineType`, `users`.`followerCount` AS `followerCount`, `users`.`followeeCount` AS `followeeCount`, `users`.`visitorCount` AS `visitorCount`, `users`.`followTimeStramp` AS `followTimeStramp`, `users`.`likeCount` AS `likeCount`, `users`.`likeRanking` AS `likeRanking`, `users`.`viewType` AS `viewType`, `users`.`banType` AS `banType`, `users`.`profilePictures` AS `profilePictures`, `users`.`handle` AS `handle`, `users`.`lobbyBadgeList` AS `lobbyBadgeList`, `users`.`reservationA` AS `reservationA`, `users`.`reservationB` AS `reservationB`, `users`.`reservationC` AS `reservationC`, `users`.`updateTimeCT` AS `updateTimeCT`, `users`.`latestReadMsgIdOfThemCT` AS `latestReadMsgIdOfThemCT`, `users`.`privacySetting` AS `privacySetting`, `users`.`autoIncrement` AS `autoIncrement`, `users`.`clientInfoStr` AS `clientInfoStr`, `users`.`fetchUserInfoTime` AS `fetchUserInfoTime`, `users`.`userType` AS `userType`, `users`.`isAuthentication` AS `isAuthentication`, `users`.`authenticationDesc` AS `authenticationDesc`, `users`.`blockedMe` AS `blockedMe`, `users`.`cheersAvailableAt` AS `cheersAvailableAt`, `users`.`cheerNum` AS `cheerNum`, `users`.`followRequestExpireAt` AS `followRequestExpireAt`, `users`.`pushTokenStatus` AS `pushTokenStatus`, `users`.`movingProfilePhoto` AS `movingProfilePhoto`, `users`.`smallMovingProfilePhoto` AS `smallMovingProfilePhoto`, `users`.`premiumBadge` AS `premiumBadge`, `users`.`premiumExpireAt` AS `premiumExpireAt`, `users`.`currentMonthUsage` AS `currentMonthUsage`, `users`.`totalMonthUsage` AS `totalMonthUsage` from users";
    // Pooled statement with zero arguments. It stays in use for the life of the LiveData, because
    // each refresh reuses it, and is released in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the users table, and the false flag means the query is not wrapped in a
    // transaction. Any insert, update or delete through this class invalidates users, which leads
    // to a fresh call() and a new list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"users"}, false, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        // Runs the statement without copying the cursor and without a cancellation signal. The
        // finally block closes the cursor even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is pre-sized to the row count; an empty table yields an empty list, not null.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          // Builds one User per row. moveToNext returns false after the last row, and at once on
          // an empty cursor.
          while(_cursor.moveToNext()) {
            final User _item;
            _item = new User();
            final String _tmpUid;
            // Position 0 is uid because it is the first column in the SELECT. Bind indices start
            // at 1 and cursor positions at 0, so column n of the insert list sits at position n-1
            // here: username is parameter 2 on insert and position 1 on read.
            if (_cursor.isNull(0)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(0);
            }
            _item.setUid(_tmpUid);
            final String _tmpUsername;
            if (_cursor.isNull(1)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(1);
            }
            _item.setUsername(_tmpUsername);
            final String _tmpNickname;
            if (_cursor.isNull(2)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(2);
            }
            _item.setNickname(_tmpNickname);
            final String _tmpNicknamePinYin;
            if (_cursor.isNull(3)) {
              _tmpNicknamePinYin = null;
            } else {
              _tmpNicknamePinYin = _cursor.getString(3);
            }
            _item.setNicknamePinYin(_tmpNicknamePinYin);
            final String _tmpLocation;
            if (_cursor.isNull(4)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(4);
            }
            _item.setLocation(_tmpLocation);
            final String _tmpPhoneNumber;
            if (_cursor.isNull(5)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(5);
            }
            _item.setPhoneNumber(_tmpPhoneNumber);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(6)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(6);
            }
            _item.setProfilePhoto(_tmpProfilePhoto);
            final int _tmpUsernameQuota;
            // Numeric columns are read without an isNull check. Android's cursor returns 0 from
            // getInt or getLong for a NULL, so a NULL stored in such a column becomes 0 in the
            // User.
            _tmpUsernameQuota = _cursor.getInt(7);
            _item.setUsernameQuota(_tmpUsernameQuota);
            final long _tmpBirthday;
            _tmpBirthday = _cursor.getLong(8);
            _item.setBirthday(_tmpBirthday);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(9);
            _item.setGender(_tmpGender);
            final String _tmpSchoolList;
            if (_cursor.isNull(10)) {
              _tmpSchoolList = null;
            } else {
              _tmpSchoolList = _cursor.getString(10);
            }
            _item.setSchoolList(_tmpSchoolList);
            final String _tmpOccupation;
            if (_cursor.isNull(11)) {
              _tmpOccupation = null;
            } else {
              _tmpOccupation = _cursor.getString(11);
            }
            _item.setOccupation(_tmpOccupation);
            final String _tmpBriefIntro;
            if (_cursor.isNull(12)) {
              _tmpBriefIntro = null;
            } else {
              _tmpBriefIntro = _cursor.getString(12);
            }
            _item.setBriefIntro(_tmpBriefIntro);
            final String _tmpWorkplace;
            if (_cursor.isNull(13)) {
              _tmpWorkplace = null;
            } else {
              _tmpWorkplace = _cursor.getString(13);
            }
            _item.setWorkplace(_tmpWorkplace);
            final float _tmpLongitude;
            // Positions 14 and 15 are read with getFloat, so a coordinate written as a double
            // comes back at float precision.
            _tmpLongitude = _cursor.getFloat(14);
            _item.setLongitude(_tmpLongitude);
            final float _tmpLatitude;
            _tmpLatitude = _cursor.getFloat(15);
            _item.setLatitude(_tmpLatitude);
            final long _tmpMemorySettings;
            _tmpMemorySettings = _cursor.getLong(16);
            _item.setMemorySettings(_tmpMemorySettings);
            final int _tmpRelationship;
            _tmpRelationship = _cursor.getInt(17);
            _item.setRelationship(_tmpRelationship);
            final String _tmpAuthToken;
            if (_cursor.isNull(18)) {
              _tmpAuthToken = null;
            } else {
              _tmpAuthToken = _cursor.getString(18);
            }
            _item.setAuthToken(_tmpAuthToken);
            final String _tmpMqttClientId;
            if (_cursor.isNull(19)) {
              _tmpMqttClientId = null;
            } else {
              _tmpMqttClientId = _cursor.getString(19);
            }
            _item.setMqttClientId(_tmpMqttClientId);
            final String _tmpClientId;
            if (_cursor.isNull(20)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(20);
            }
            _item.setClientId(_tmpClientId);
            final int _tmpBlocked;
            _tmpBlocked = _cursor.getInt(21);
            _item.setBlocked(_tmpBlocked);
            final long _tmpFire;
            _tmpFire = _cursor.getLong(22);
            _item.setFire(_tmpFire);
            final long _tmpFireExtinguishAt;
            _tmpFireExtinguishAt = _cursor.getLong(23);
            _item.setFireExtinguishAt(_tmpFireExtinguishAt);
            final long _tmpLongestStreak;
            _tmpLongestStreak = _cursor.getLong(24);
            _item.setLongestStreak(_tmpLongestStreak);
            final double _tmpVisitTime;
            // visitTime at position 25 is read with getDouble, matching its bindDouble on write.
            _tmpVisitTime = _cursor.getDouble(25);
            _item.setVisitTime(_tmpVisitTime);
            final int _tmpOnlineType;
            _tmpOnlineType = _cursor.getInt(26);
            _item.setOnlineType(_tmpOnlineType);
            final long _tmpFollowerCount;
            _tmpFollowerCount = _cursor.getLong(27);
            _item.setFollowerCount(_tmpFollowerCount);
            final long _tmpFolloweeCount;
            _tmpFolloweeCount = _cursor.getLong(28);
            _item.setFolloweeCount(_tmpFolloweeCount);
            final int _tmpVisitorCount;
            _tmpVisitorCount = _cursor.getInt(29);
            _item.setVisitorCount(_tmpVisitorCount);
            final long _tmpFollowTimeStramp;
            _tmpFollowTimeStramp = _cursor.getLong(30);
            _item.setFollowTimeStramp(_tmpFollowTimeStramp);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(31);
            _item.setLikeCount(_tmpLikeCount);
            final long _tmpLikeRanking;
            _tmpLikeRanking = _cursor.getLong(32);
            _item.setLikeRanking(_tmpLikeRanking);
            final int _tmpViewType;
            _tmpViewType = _cursor.getInt(33);
            _item.setViewType(_tmpViewType);
            final int _tmpBanType;
            _tmpBanType = _cursor.getInt(34);
            _item.setBanType(_tmpBanType);
            final String _tmpProfilePictures;
            if (_cursor.isNull(35)) {
              _tmpProfilePictures = null;
            } else {
              _tmpProfilePictures = _cursor.getString(35);
            }
            _item.setProfilePictures(_tmpProfilePictures);
            final String _tmpHandle;
            if (_cursor.isNull(36)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(36);
            }
            _item.setHandle(_tmpHandle);
            final String _tmpLobbyBadgeList;
            if (_cursor.isNull(37)) {
              _tmpLobbyBadgeList = null;
            } else {
              _tmpLobbyBadgeList = _cursor.getString(37);
            }
            _item.setLobbyBadgeList(_tmpLobbyBadgeList);
            final String _tmpReservationA;
            if (_cursor.isNull(38)) {
              _tmpReservationA = null;
            } else {
              _tmpReservationA = _cursor.getString(38);
            }
            _item.setReservationA(_tmpReservationA);
            final String _tmpReservationB;
            if (_cursor.isNull(39)) {
              _tmpReservationB = null;
            } else {
              _tmpReservationB = _cursor.getString(39);
            }
            _item.setReservationB(_tmpReservationB);
            final String _tmpReservationC;
            if (_cursor.isNull(40)) {
              _tmpReservationC = null;
            } else {
              _tmpReservationC = _cursor.getString(40);
            }
            _item.setReservationC(_tmpReservationC);
            final long _tmpUpdateTimeCT;
            _tmpUpdateTimeCT = _cursor.getLong(41);
            _item.setUpdateTimeCT(_tmpUpdateTimeCT);
            final String _tmpLatestReadMsgIdOfThemCT;
            if (_cursor.isNull(42)) {
              _tmpLatestReadMsgIdOfThemCT = null;
            } else {
              _tmpLatestReadMsgIdOfThemCT = _cursor.getString(42);
            }
            _item.setLatestReadMsgIdOfThemCT(_tmpLatestReadMsgIdOfThemCT);
            final long _tmpPrivacySetting;
            _tmpPrivacySetting = _cursor.getLong(43);
            _item.setPrivacySetting(_tmpPrivacySetting);
            final long _tmpAutoIncrement;
            _tmpAutoIncrement = _cursor.getLong(44);
            _item.setAutoIncrement(_tmpAutoIncrement);
            final String _tmpClientInfoStr;
            if (_cursor.isNull(45)) {
              _tmpClientInfoStr = null;
            } else {
              _tmpClientInfoStr = _cursor.getString(45);
            }
            _item.setClientInfoStr(_tmpClientInfoStr);
            final long _tmpFetchUserInfoTime;
            _tmpFetchUserInfoTime = _cursor.getLong(46);
            _item.setFetchUserInfoTime(_tmpFetchUserInfoTime);
            final int _tmpUserType;
            _tmpUserType = _cursor.getInt(47);
            _item.setUserType(_tmpUserType);
            final boolean _tmpIsAuthentication;
            final int _tmp;
            // The stored integer decodes as non-zero means true: 1 gives true, 0 gives false, and
            // any other non-zero value also gives true.
            _tmp = _cursor.getInt(48);
            _tmpIsAuthentication = _tmp != 0;
            _item.setAuthentication(_tmpIsAuthentication);
            final String _tmpAuthenticationDesc;
            if (_cursor.isNull(49)) {
              _tmpAuthenticationDesc = null;
            } else {
              _tmpAuthenticationDesc = _cursor.getString(49);
            }
            _item.setAuthenticationDesc(_tmpAuthenticationDesc);
            final boolean _tmpBlockedMe;
            final int _tmp_1;
            // blockedMe at position 50 is decoded the same way as isAuthentication.
            _tmp_1 = _cursor.getInt(50);
            _tmpBlockedMe = _tmp_1 != 0;
            _item.setBlockedMe(_tmpBlockedMe);
            final long _tmpCheersAvailableAt;
            _tmpCheersAvailableAt = _cursor.getLong(51);
            _item.setCheersAvailableAt(_tmpCheersAvailableAt);
            final long _tmpCheerNum;
            _tmpCheerNum = _cursor.getLong(52);
            _item.setCheerNum(_tmpCheerNum);
            final int _tmpFollowRequestExpireAt;
            _tmpFollowRequestExpireAt = _cursor.getInt(53);
            _item.setFollowRequestExpireAt(_tmpFollowRequestExpireAt);
            final int _tmpPushTokenStatus;
            _tmpPushTokenStatus = _cursor.getInt(54);
            _item.setPushTokenStatus(_tmpPushTokenStatus);
            final String _tmpMovingProfilePhoto;
            if (_cursor.isNull(55)) {
              _tmpMovingProfilePhoto = null;
            } else {
              _tmpMovingProfilePhoto = _cursor.getString(55);
            }
            _item.setMovingProfilePhoto(_tmpMovingProfilePhoto);
            final String _tmpSmallMovingProfilePhoto;
            if (_cursor.isNull(56)) {
              _tmpSmallMovingProfilePhoto = null;
            } else {
              _tmpSmallMovingProfilePhoto = _cursor.getString(56);
            }
            _item.setSmallMovingProfilePhoto(_tmpSmallMovingProfilePhoto);
            final String _tmpPremiumBadge;
            if (_cursor.isNull(57)) {
              _tmpPremiumBadge = null;
            } else {
              _tmpPremiumBadge = _cursor.getString(57);
            }
            _item.setPremiumBadge(_tmpPremiumBadge);
            final long _tmpPremiumExpireAt;
            _tmpPremiumExpireAt = _cursor.getLong(58);
            _item.setPremiumExpireAt(_tmpPremiumExpireAt);
            final long _tmpCurrentMonthUsage;
            _tmpCurrentMonthUsage = _cursor.getLong(59);
            _item.setCurrentMonthUsage(_tmpCurrentMonthUsage);
            final long _tmpTotalMonthUsage;
            // Position 60 is the last of the 61 selected columns. A column added to the SELECT
            // without matching code here would be fetched but never copied into the User.
            _tmpTotalMonthUsage = _cursor.getLong(60);
            _item.setTotalMonthUsage(_tmpTotalMonthUsage);
            // Each mapped User is added in cursor order. Room publishes the finished list as the
            // LiveData's new value after call() returns.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor on every exit from call(). The statement is not released here,
          // because later refreshes reuse it.
          _cursor.close();
        }
      }

      // Releases the pooled statement when the garbage collector finalizes this Callable. The
      // LiveData may call call() any number of times, so the statement cannot be released after a
      // single query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData for at most one User with the given uid. It is computed again whenever the
   * users table changes and holds null while no such row exists. Invalidation works per table, so
   * a write to any user runs this query again, not only a write to this uid.
   */
  @Override
  public LiveData<User> observeUserById(String uid) {
    // Uses SELECT *, so unlike observeUsers the column positions are not fixed by the SQL text and
    // are looked up by name below. LIMIT 1 caps the result at one row.
    final String _sql = "SELECT * FROM users WHERE uid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // uid is bound once, before the LiveData is created, so every refresh queries the same uid.
    _statement.bindString(_argIndex, uid);
    // Same table list and non-transactional flag as observeUsers, so the invalidation tracker
    // refreshes both kinds of LiveData on the same writes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"users"}, false, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Finds each column by name in the cursor and throws if the table lacks it, so a renamed
          // or dropped column fails here rather than being read from a wrong position. All 61
          // indexes are resolved once per call, before any row is read.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfNicknamePinYin = CursorUtil.getColumnIndexOrThrow(_cursor, "nicknamePinYin");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePhoto");
          final int _cursorIndexOfUsernameQuota = CursorUtil.getColumnIndexOrThrow(_cursor, "usernameQuota");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfSchoolList = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolList");
          final int _cursorIndexOfOccupation = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation");
          final int _cursorIndexOfBriefIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntro");
          final int _cursorIndexOfWorkplace = CursorUtil.getColumnIndexOrThrow(_cursor, "workplace");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfMemorySettings = CursorUtil.getColumnIndexOrThrow(_cursor, "memorySettings");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authToken");
          final int _cursorIndexOfMqttClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttClientId");
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
          final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
          final int _cursorIndexOfFire = CursorUtil.getColumnIndexOrThrow(_cursor, "fire");
          final int _cursorIndexOfFireExtinguishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "fireExtinguishAt");
          final int _cursorIndexOfLongestStreak = CursorUtil.getColumnIndexOrThrow(_cursor, "longestStreak");
          final int _cursorIndexOfVisitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "visitTime");
          final int _cursorIndexOfOnlineType = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineType");
          final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
          final int _cursorIndexOfFolloweeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followeeCount");
          final int _cursorIndexOfVisitorCount = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorCount");
          final int _cursorIndexOfFollowTimeStramp = CursorUtil.getColumnIndexOrThrow(_cursor, "followTimeStramp");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
          final int _cursorIndexOfLikeRanking = CursorUtil.getColumnIndexOrThrow(_cursor, "likeRanking");
          final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
          final int _cursorIndexOfBanType = CursorUtil.getColumnIndexOrThrow(_cursor, "banType");
          final int _cursorIndexOfProfilePictures = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePictures");
          final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
          final int _cursorIndexOfLobbyBadgeList = CursorUtil.getColumnIndexOrThrow(_cursor, "lobbyBadgeList");
          final int _cursorIndexOfReservationA = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationA");
          final int _cursorIndexOfReservationB = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationB");
          final int _cursorIndexOfReservationC = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationC");
          final int _cursorIndexOfUpdateTimeCT = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeCT");
          final int _cursorIndexOfLatestReadMsgIdOfThemCT = CursorUtil.getColumnIndexOrThrow(_cursor, "latestReadMsgIdOfThemCT");
          final int _cursorIndexOfPrivacySetting = CursorUtil.getColumnIndexOrThrow(_cursor, "privacySetting");
          final int _cursorIndexOfAutoIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "autoIncrement");
          final int _cursorIndexOfClientInfoStr = CursorUtil.getColumnIndexOrThrow(_cursor, "clientInfoStr");
          final int _cursorIndexOfFetchUserInfoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchUserInfoTime");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
          final int _cursorIndexOfIsAuthentication = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuthentication");
          final int _cursorIndexOfAuthenticationDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticationDesc");
          final int _cursorIndexOfBlockedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedMe");
          final int _cursorIndexOfCheersAvailableAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cheersAvailableAt");
          final int _cursorIndexOfCheerNum = CursorUtil.getColumnIndexOrThrow(_cursor, "cheerNum");
          final int _cursorIndexOfFollowRequestExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "followRequestExpireAt");
          final int _cursorIndexOfPushTokenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTokenStatus");
          final int _cursorIndexOfMovingProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "movingProfilePhoto");
          final int _cursorIndexOfSmallMovingProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMovingProfilePhoto");
          final int _cursorIndexOfPremiumBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumBadge");
          final int _cursorIndexOfPremiumExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumExpireAt");
          final int _cursorIndexOfCurrentMonthUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMonthUsage");
          final int _cursorIndexOfTotalMonthUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMonthUsage");
          final User _result;
          // moveToFirst returns false on an empty cursor, which means no row has this uid. Only
          // the first row is read, which with LIMIT 1 is the only one.
          if (_cursor.moveToFirst()) {
            _result = new User();
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result.setUid(_tmpUid);
            final String _tmpUsername;
            if (_cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            }
            _result.setUsername(_tmpUsername);
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            _result.setNickname(_tmpNickname);
            final String _tmpNicknamePinYin;
            if (_cursor.isNull(_cursorIndexOfNicknamePinYin)) {
              _tmpNicknamePinYin = null;
            } else {
              _tmpNicknamePinYin = _cursor.getString(_cursorIndexOfNicknamePinYin);
            }
            _result.setNicknamePinYin(_tmpNicknamePinYin);
            final String _tmpLocation;
            if (_cursor.isNull(_cursorIndexOfLocation)) {
              _tmpLocation = null;
            } else {
              _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            }
            _result.setLocation(_tmpLocation);
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            _result.setPhoneNumber(_tmpPhoneNumber);
            final String _tmpProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
              _tmpProfilePhoto = null;
            } else {
              _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
            }
            _result.setProfilePhoto(_tmpProfilePhoto);
            final int _tmpUsernameQuota;
            _tmpUsernameQuota = _cursor.getInt(_cursorIndexOfUsernameQuota);
            _result.setUsernameQuota(_tmpUsernameQuota);
            final long _tmpBirthday;
            _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
            _result.setBirthday(_tmpBirthday);
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            _result.setGender(_tmpGender);
            final String _tmpSchoolList;
            if (_cursor.isNull(_cursorIndexOfSchoolList)) {
              _tmpSchoolList = null;
            } else {
              _tmpSchoolList = _cursor.getString(_cursorIndexOfSchoolList);
            }
            _result.setSchoolList(_tmpSchoolList);
            final String _tmpOccupation;
            if (_cursor.isNull(_cursorIndexOfOccupation)) {
              _tmpOccupation = null;
            } else {
              _tmpOccupation = _cursor.getString(_cursorIndexOfOccupation);
            }
            _result.setOccupation(_tmpOccupation);
            final String _tmpBriefIntro;
            if (_cursor.isNull(_cursorIndexOfBriefIntro)) {
              _tmpBriefIntro = null;
            } else {
              _tmpBriefIntro = _cursor.getString(_cursorIndexOfBriefIntro);
            }
            _result.setBriefIntro(_tmpBriefIntro);
            final String _tmpWorkplace;
            if (_cursor.isNull(_cursorIndexOfWorkplace)) {
              _tmpWorkplace = null;
            } else {
              _tmpWorkplace = _cursor.getString(_cursorIndexOfWorkplace);
            }
            _result.setWorkplace(_tmpWorkplace);
            final float _tmpLongitude;
            _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            _result.setLongitude(_tmpLongitude);
            final float _tmpLatitude;
            _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            _result.setLatitude(_tmpLatitude);
            final long _tmpMemorySettings;
            _tmpMemorySettings = _cursor.getLong(_cursorIndexOfMemorySettings);
            _result.setMemorySettings(_tmpMemorySettings);
            final int _tmpRelationship;
            _tmpRelationship = _cursor.getInt(_cursorIndexOfRelationship);
            _result.setRelationship(_tmpRelationship);
            final String _tmpAuthToken;
            if (_cursor.isNull(_cursorIndexOfAuthToken)) {
              _tmpAuthToken = null;
            } else {
              _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
            }
            _result.setAuthToken(_tmpAuthToken);
            final String _tmpMqttClientId;
            if (_cursor.isNull(_cursorIndexOfMqttClientId)) {
              _tmpMqttClientId = null;
            } else {
              _tmpMqttClientId = _cursor.getString(_cursorIndexOfMqttClientId);
            }
            _result.setMqttClientId(_tmpMqttClientId);
            final String _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
            }
            _result.setClientId(_tmpClientId);
            final int _tmpBlocked;
            _tmpBlocked = _cursor.getInt(_cursorIndexOfBlocked);
            _result.setBlocked(_tmpBlocked);
            final long _tmpFire;
            _tmpFire = _cursor.getLong(_cursorIndexOfFire);
            _result.setFire(_tmpFire);
            final long _tmpFireExtinguishAt;
            _tmpFireExtinguishAt = _cursor.getLong(_cursorIndexOfFireExtinguishAt);
            _result.setFireExtinguishAt(_tmpFireExtinguishAt);
            final long _tmpLongestStreak;
            _tmpLongestStreak = _cursor.getLong(_cursorIndexOfLongestStreak);
            _result.setLongestStreak(_tmpLongestStreak);
            final double _tmpVisitTime;
            // visitTime is read with getDouble here too, so this reader agrees with observeUsers
            // on every column's type.
            _tmpVisitTime = _cursor.getDouble(_cursorIndexOfVisitTime);
            _result.setVisitTime(_tmpVisitTime);
            final int _tmpOnlineType;
            _tmpOnlineType = _cursor.getInt(_cursorIndexOfOnlineType);
            _result.setOnlineType(_tmpOnlineType);
            final long _tmpFollowerCount;
            _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
            _result.setFollowerCount(_tmpFollowerCount);
            final long _tmpFolloweeCount;
            _tmpFolloweeCount = _cursor.getLong(_cursorIndexOfFolloweeCount);
            _result.setFolloweeCount(_tmpFolloweeCount);
            final int _tmpVisitorCount;
            _tmpVisitorCount = _cursor.getInt(_cursorIndexOfVisitorCount);
            _result.setVisitorCount(_tmpVisitorCount);
            final long _tmpFollowTimeStramp;
            _tmpFollowTimeStramp = _cursor.getLong(_cursorIndexOfFollowTimeStramp);
            _result.setFollowTimeStramp(_tmpFollowTimeStramp);
            final long _tmpLikeCount;
            _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
            _result.setLikeCount(_tmpLikeCount);
            final long _tmpLikeRanking;
            _tmpLikeRanking = _cursor.getLong(_cursorIndexOfLikeRanking);
            _result.setLikeRanking(_tmpLikeRanking);
            final int _tmpViewType;
            _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
            _result.setViewType(_tmpViewType);
            final int _tmpBanType;
            _tmpBanType = _cursor.getInt(_cursorIndexOfBanType);
            _result.setBanType(_tmpBanType);
            final String _tmpProfilePictures;
            if (_cursor.isNull(_cursorIndexOfProfilePictures)) {
              _tmpProfilePictures = null;
            } else {
              _tmpProfilePictures = _cursor.getString(_cursorIndexOfProfilePictures);
            }
            _result.setProfilePictures(_tmpProfilePictures);
            final String _tmpHandle;
            if (_cursor.isNull(_cursorIndexOfHandle)) {
              _tmpHandle = null;
            } else {
              _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
            }
            _result.setHandle(_tmpHandle);
            final String _tmpLobbyBadgeList;
            if (_cursor.isNull(_cursorIndexOfLobbyBadgeList)) {
              _tmpLobbyBadgeList = null;
            } else {
              _tmpLobbyBadgeList = _cursor.getString(_cursorIndexOfLobbyBadgeList);
            }
            _result.setLobbyBadgeList(_tmpLobbyBadgeList);
            final String _tmpReservationA;
            if (_cursor.isNull(_cursorIndexOfReservationA)) {
              _tmpReservationA = null;
            } else {
              _tmpReservationA = _cursor.getString(_cursorIndexOfReservationA);
            }
            _result.setReservationA(_tmpReservationA);
            final String _tmpReservationB;
            if (_cursor.isNull(_cursorIndexOfReservationB)) {
              _tmpReservationB = null;
            } else {
              _tmpReservationB = _cursor.getString(_cursorIndexOfReservationB);
            }
            _result.setReservationB(_tmpReservationB);
            final String _tmpReservationC;
            if (_cursor.isNull(_cursorIndexOfReservationC)) {
              _tmpReservationC = null;
            } else {
              _tmpReservationC = _cursor.getString(_cursorIndexOfReservationC);
            }
            _result.setReservationC(_tmpReservationC);
            final long _tmpUpdateTimeCT;
            _tmpUpdateTimeCT = _cursor.getLong(_cursorIndexOfUpdateTimeCT);
            _result.setUpdateTimeCT(_tmpUpdateTimeCT);
            final String _tmpLatestReadMsgIdOfThemCT;
            if (_cursor.isNull(_cursorIndexOfLatestReadMsgIdOfThemCT)) {
              _tmpLatestReadMsgIdOfThemCT = null;
            } else {
              _tmpLatestReadMsgIdOfThemCT = _cursor.getString(_cursorIndexOfLatestReadMsgIdOfThemCT);
            }
            _result.setLatestReadMsgIdOfThemCT(_tmpLatestReadMsgIdOfThemCT);
            final long _tmpPrivacySetting;
            _tmpPrivacySetting = _cursor.getLong(_cursorIndexOfPrivacySetting);
            _result.setPrivacySetting(_tmpPrivacySetting);
            final long _tmpAutoIncrement;
            _tmpAutoIncrement = _cursor.getLong(_cursorIndexOfAutoIncrement);
            _result.setAutoIncrement(_tmpAutoIncrement);
            final String _tmpClientInfoStr;
            if (_cursor.isNull(_cursorIndexOfClientInfoStr)) {
              _tmpClientInfoStr = null;
            } else {
              _tmpClientInfoStr = _cursor.getString(_cursorIndexOfClientInfoStr);
            }
            _result.setClientInfoStr(_tmpClientInfoStr);
            final long _tmpFetchUserInfoTime;
            _tmpFetchUserInfoTime = _cursor.getLong(_cursorIndexOfFetchUserInfoTime);
            _result.setFetchUserInfoTime(_tmpFetchUserInfoTime);
            final int _tmpUserType;
            _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
            _result.setUserType(_tmpUserType);
            final boolean _tmpIsAuthentication;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAuthentication);
            // Same non-zero-means-true decoding as in observeUsers. The temporaries _tmp and
            // _tmp_1 hold the raw integers for the two booleans.
            _tmpIsAuthentication = _tmp != 0;
            _result.setAuthentication(_tmpIsAuthentication);
            final String _tmpAuthenticationDesc;
            if (_cursor.isNull(_cursorIndexOfAuthenticationDesc)) {
              _tmpAuthenticationDesc = null;
            } else {
              _tmpAuthenticationDesc = _cursor.getString(_cursorIndexOfAuthenticationDesc);
            }
            _result.setAuthenticationDesc(_tmpAuthenticationDesc);
            final boolean _tmpBlockedMe;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBlockedMe);
            _tmpBlockedMe = _tmp_1 != 0;
            _result.setBlockedMe(_tmpBlockedMe);
            final long _tmpCheersAvailableAt;
            _tmpCheersAvailableAt = _cursor.getLong(_cursorIndexOfCheersAvailableAt);
            _result.setCheersAvailableAt(_tmpCheersAvailableAt);
            final long _tmpCheerNum;
            _tmpCheerNum = _cursor.getLong(_cursorIndexOfCheerNum);
            _result.setCheerNum(_tmpCheerNum);
            final int _tmpFollowRequestExpireAt;
            _tmpFollowRequestExpireAt = _cursor.getInt(_cursorIndexOfFollowRequestExpireAt);
            _result.setFollowRequestExpireAt(_tmpFollowRequestExpireAt);
            final int _tmpPushTokenStatus;
            _tmpPushTokenStatus = _cursor.getInt(_cursorIndexOfPushTokenStatus);
            _result.setPushTokenStatus(_tmpPushTokenStatus);
            final String _tmpMovingProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfMovingProfilePhoto)) {
              _tmpMovingProfilePhoto = null;
            } else {
              _tmpMovingProfilePhoto = _cursor.getString(_cursorIndexOfMovingProfilePhoto);
            }
            _result.setMovingProfilePhoto(_tmpMovingProfilePhoto);
            final String _tmpSmallMovingProfilePhoto;
            if (_cursor.isNull(_cursorIndexOfSmallMovingProfilePhoto)) {
              _tmpSmallMovingProfilePhoto = null;
            } else {
              _tmpSmallMovingProfilePhoto = _cursor.getString(_cursorIndexOfSmallMovingProfilePhoto);
            }
            _result.setSmallMovingProfilePhoto(_tmpSmallMovingProfilePhoto);
            final String _tmpPremiumBadge;
            if (_cursor.isNull(_cursorIndexOfPremiumBadge)) {
              _tmpPremiumBadge = null;
            } else {
              _tmpPremiumBadge = _cursor.getString(_cursorIndexOfPremiumBadge);
            }
            _result.setPremiumBadge(_tmpPremiumBadge);
            final long _tmpPremiumExpireAt;
            _tmpPremiumExpireAt = _cursor.getLong(_cursorIndexOfPremiumExpireAt);
            _result.setPremiumExpireAt(_tmpPremiumExpireAt);
            final long _tmpCurrentMonthUsage;
            _tmpCurrentMonthUsage = _cursor.getLong(_cursorIndexOfCurrentMonthUsage);
            _result.setCurrentMonthUsage(_tmpCurrentMonthUsage);
            final long _tmpTotalMonthUsage;
            _tmpTotalMonthUsage = _cursor.getLong(_cursorIndexOfTotalMonthUsage);
            _result.setTotalMonthUsage(_tmpTotalMonthUsage);
          } else {
            // With no matching row the value is null, and the LiveData passes it to observers.
            // Observers must handle a null User, for example after that user has been deleted.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the statement that carries the bound uid. Until this runs, the statement stays
      // out of the pool, reused by each refresh of this LiveData.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every stored User whose relationship column equals rel, read synchronously on the
   * caller's thread, and the list size depends only on how many rows match. For example, with
   * users stored at relationship 1, 1 and 2, queryByLimit(1) returns two Users and queryByLimit(5)
   * returns an empty list.
   */
  @Override
  public List<User> queryByLimit(int rel) {
    // Compares the integer relationship column with the bound number. There is no ORDER BY, so the
    // rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM users WHERE relationship = ?";
    // Pooled statement with one argument. Unlike the LiveData methods, this one is released in the
    // finally block as soon as the call finishes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // rel is an int bound with bindLong, so no null branch is needed.
    _statement.bindLong(_argIndex, rel);
    // Room's check against calling this blocking query from a suspending transaction. Unlike the
    // writes, this method opens no transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the SELECT at once on the calling thread and returns an open cursor, which the finally
    // block closes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name, as in observeUserById, because SELECT * leaves the column
      // positions to the table definition.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfNicknamePinYin = CursorUtil.getColumnIndexOrThrow(_cursor, "nicknamePinYin");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePhoto");
      final int _cursorIndexOfUsernameQuota = CursorUtil.getColumnIndexOrThrow(_cursor, "usernameQuota");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfSchoolList = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolList");
      final int _cursorIndexOfOccupation = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation");
      final int _cursorIndexOfBriefIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntro");
      final int _cursorIndexOfWorkplace = CursorUtil.getColumnIndexOrThrow(_cursor, "workplace");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfMemorySettings = CursorUtil.getColumnIndexOrThrow(_cursor, "memorySettings");
      final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
      final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authToken");
      final int _cursorIndexOfMqttClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttClientId");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
      final int _cursorIndexOfFire = CursorUtil.getColumnIndexOrThrow(_cursor, "fire");
      final int _cursorIndexOfFireExtinguishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "fireExtinguishAt");
      final int _cursorIndexOfLongestStreak = CursorUtil.getColumnIndexOrThrow(_cursor, "longestStreak");
      final int _cursorIndexOfVisitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "visitTime");
      final int _cursorIndexOfOnlineType = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineType");
      final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
      final int _cursorIndexOfFolloweeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followeeCount");
      final int _cursorIndexOfVisitorCount = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorCount");
      final int _cursorIndexOfFollowTimeStramp = CursorUtil.getColumnIndexOrThrow(_cursor, "followTimeStramp");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfLikeRanking = CursorUtil.getColumnIndexOrThrow(_cursor, "likeRanking");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfBanType = CursorUtil.getColumnIndexOrThrow(_cursor, "banType");
      final int _cursorIndexOfProfilePictures = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePictures");
      final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
      final int _cursorIndexOfLobbyBadgeList = CursorUtil.getColumnIndexOrThrow(_cursor, "lobbyBadgeList");
      final int _cursorIndexOfReservationA = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationA");
      final int _cursorIndexOfReservationB = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationB");
      final int _cursorIndexOfReservationC = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationC");
      final int _cursorIndexOfUpdateTimeCT = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeCT");
      final int _cursorIndexOfLatestReadMsgIdOfThemCT = CursorUtil.getColumnIndexOrThrow(_cursor, "latestReadMsgIdOfThemCT");
      final int _cursorIndexOfPrivacySetting = CursorUtil.getColumnIndexOrThrow(_cursor, "privacySetting");
      final int _cursorIndexOfAutoIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "autoIncrement");
      final int _cursorIndexOfClientInfoStr = CursorUtil.getColumnIndexOrThrow(_cursor, "clientInfoStr");
      final int _cursorIndexOfFetchUserInfoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchUserInfoTime");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfIsAuthentication = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuthentication");
      final int _cursorIndexOfAuthenticationDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticationDesc");
      final int _cursorIndexOfBlockedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedMe");
      final int _cursorIndexOfCheersAvailableAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cheersAvailableAt");
      final int _cursorIndexOfCheerNum = CursorUtil.getColumnIndexOrThrow(_cursor, "cheerNum");
      final int _cursorIndexOfFollowRequestExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "followRequestExpireAt");
      final int _cursorIndexOfPushTokenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTokenStatus");
      final int _cursorIndexOfMovingProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "movingProfilePhoto");
      final int _cursorIndexOfSmallMovingProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMovingProfilePhoto");
      final int _cursorIndexOfPremiumBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumBadge");
      final int _cursorIndexOfPremiumExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumExpireAt");
      final int _cursorIndexOfCurrentMonthUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMonthUsage");
      final int _cursorIndexOfTotalMonthUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMonthUsage");
      // Pre-sized from the number of matches; no match yields an empty list, not null.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      // Each row becomes a new User filled through its setters. Text columns keep NULL as null,
      // while a NULL in a numeric column becomes 0.
      while(_cursor.moveToNext()) {
        final User _item;
        _item = new User();
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        _item.setUsername(_tmpUsername);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _item.setNickname(_tmpNickname);
        final String _tmpNicknamePinYin;
        if (_cursor.isNull(_cursorIndexOfNicknamePinYin)) {
          _tmpNicknamePinYin = null;
        } else {
          _tmpNicknamePinYin = _cursor.getString(_cursorIndexOfNicknamePinYin);
        }
        _item.setNicknamePinYin(_tmpNicknamePinYin);
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.setLocation(_tmpLocation);
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        _item.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpProfilePhoto;
        if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
          _tmpProfilePhoto = null;
        } else {
          _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
        }
        _item.setProfilePhoto(_tmpProfilePhoto);
        final int _tmpUsernameQuota;
        _tmpUsernameQuota = _cursor.getInt(_cursorIndexOfUsernameQuota);
        _item.setUsernameQuota(_tmpUsernameQuota);
        final long _tmpBirthday;
        _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
        _item.setBirthday(_tmpBirthday);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        _item.setGender(_tmpGender);
        final String _tmpSchoolList;
        if (_cursor.isNull(_cursorIndexOfSchoolList)) {
          _tmpSchoolList = null;
        } else {
          _tmpSchoolList = _cursor.getString(_cursorIndexOfSchoolList);
        }
        _item.setSchoolList(_tmpSchoolList);
        final String _tmpOccupation;
        if (_cursor.isNull(_cursorIndexOfOccupation)) {
          _tmpOccupation = null;
        } else {
          _tmpOccupation = _cursor.getString(_cursorIndexOfOccupation);
        }
        _item.setOccupation(_tmpOccupation);
        final String _tmpBriefIntro;
        if (_cursor.isNull(_cursorIndexOfBriefIntro)) {
          _tmpBriefIntro = null;
        } else {
          _tmpBriefIntro = _cursor.getString(_cursorIndexOfBriefIntro);
        }
        _item.setBriefIntro(_tmpBriefIntro);
        final String _tmpWorkplace;
        if (_cursor.isNull(_cursorIndexOfWorkplace)) {
          _tmpWorkplace = null;
        } else {
          _tmpWorkplace = _cursor.getString(_cursorIndexOfWorkplace);
        }
        _item.setWorkplace(_tmpWorkplace);
        final float _tmpLongitude;
        // Same float-precision read of the coordinates as in the other readers.
        _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final float _tmpLatitude;
        _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final long _tmpMemorySettings;
        _tmpMemorySettings = _cursor.getLong(_cursorIndexOfMemorySettings);
        _item.setMemorySettings(_tmpMemorySettings);
        final int _tmpRelationship;
        _tmpRelationship = _cursor.getInt(_cursorIndexOfRelationship);
        _item.setRelationship(_tmpRelationship);
        final String _tmpAuthToken;
        if (_cursor.isNull(_cursorIndexOfAuthToken)) {
          _tmpAuthToken = null;
        } else {
          _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
        }
        _item.setAuthToken(_tmpAuthToken);
        final String _tmpMqttClientId;
        if (_cursor.isNull(_cursorIndexOfMqttClientId)) {
          _tmpMqttClientId = null;
        } else {
          _tmpMqttClientId = _cursor.getString(_cursorIndexOfMqttClientId);
        }
        _item.setMqttClientId(_tmpMqttClientId);
        final String _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        }
        _item.setClientId(_tmpClientId);
        final int _tmpBlocked;
        _tmpBlocked = _cursor.getInt(_cursorIndexOfBlocked);
        _item.setBlocked(_tmpBlocked);
        final long _tmpFire;
        _tmpFire = _cursor.getLong(_cursorIndexOfFire);
        _item.setFire(_tmpFire);
        final long _tmpFireExtinguishAt;
        _tmpFireExtinguishAt = _cursor.getLong(_cursorIndexOfFireExtinguishAt);
        _item.setFireExtinguishAt(_tmpFireExtinguishAt);
        final long _tmpLongestStreak;
        _tmpLongestStreak = _cursor.getLong(_cursorIndexOfLongestStreak);
        _item.setLongestStreak(_tmpLongestStreak);
        final double _tmpVisitTime;
        _tmpVisitTime = _cursor.getDouble(_cursorIndexOfVisitTime);
        _item.setVisitTime(_tmpVisitTime);
        final int _tmpOnlineType;
        _tmpOnlineType = _cursor.getInt(_cursorIndexOfOnlineType);
        _item.setOnlineType(_tmpOnlineType);
        final long _tmpFollowerCount;
        _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
        _item.setFollowerCount(_tmpFollowerCount);
        final long _tmpFolloweeCount;
        _tmpFolloweeCount = _cursor.getLong(_cursorIndexOfFolloweeCount);
        _item.setFolloweeCount(_tmpFolloweeCount);
        final int _tmpVisitorCount;
        _tmpVisitorCount = _cursor.getInt(_cursorIndexOfVisitorCount);
        _item.setVisitorCount(_tmpVisitorCount);
        final long _tmpFollowTimeStramp;
        _tmpFollowTimeStramp = _cursor.getLong(_cursorIndexOfFollowTimeStramp);
        _item.setFollowTimeStramp(_tmpFollowTimeStramp);
        final long _tmpLikeCount;
        _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
        _item.setLikeCount(_tmpLikeCount);
        final long _tmpLikeRanking;
        _tmpLikeRanking = _cursor.getLong(_cursorIndexOfLikeRanking);
        _item.setLikeRanking(_tmpLikeRanking);
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        _item.setViewType(_tmpViewType);
        final int _tmpBanType;
        _tmpBanType = _cursor.getInt(_cursorIndexOfBanType);
        _item.setBanType(_tmpBanType);
        final String _tmpProfilePictures;
        if (_cursor.isNull(_cursorIndexOfProfilePictures)) {
          _tmpProfilePictures = null;
        } else {
          _tmpProfilePictures = _cursor.getString(_cursorIndexOfProfilePictures);
        }
        _item.setProfilePictures(_tmpProfilePictures);
        final String _tmpHandle;
        if (_cursor.isNull(_cursorIndexOfHandle)) {
          _tmpHandle = null;
        } else {
          _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
        }
        _item.setHandle(_tmpHandle);
        final String _tmpLobbyBadgeList;
        if (_cursor.isNull(_cursorIndexOfLobbyBadgeList)) {
          _tmpLobbyBadgeList = null;
        } else {
          _tmpLobbyBadgeList = _cursor.getString(_cursorIndexOfLobbyBadgeList);
        }
        _item.setLobbyBadgeList(_tmpLobbyBadgeList);
        final String _tmpReservationA;
        if (_cursor.isNull(_cursorIndexOfReservationA)) {
          _tmpReservationA = null;
        } else {
          _tmpReservationA = _cursor.getString(_cursorIndexOfReservationA);
        }
        _item.setReservationA(_tmpReservationA);
        final String _tmpReservationB;
        if (_cursor.isNull(_cursorIndexOfReservationB)) {
          _tmpReservationB = null;
        } else {
          _tmpReservationB = _cursor.getString(_cursorIndexOfReservationB);
        }
        _item.setReservationB(_tmpReservationB);
        final String _tmpReservationC;
        if (_cursor.isNull(_cursorIndexOfReservationC)) {
          _tmpReservationC = null;
        } else {
          _tmpReservationC = _cursor.getString(_cursorIndexOfReservationC);
        }
        _item.setReservationC(_tmpReservationC);
        final long _tmpUpdateTimeCT;
        _tmpUpdateTimeCT = _cursor.getLong(_cursorIndexOfUpdateTimeCT);
        _item.setUpdateTimeCT(_tmpUpdateTimeCT);
        final String _tmpLatestReadMsgIdOfThemCT;
        if (_cursor.isNull(_cursorIndexOfLatestReadMsgIdOfThemCT)) {
          _tmpLatestReadMsgIdOfThemCT = null;
        } else {
          _tmpLatestReadMsgIdOfThemCT = _cursor.getString(_cursorIndexOfLatestReadMsgIdOfThemCT);
        }
        _item.setLatestReadMsgIdOfThemCT(_tmpLatestReadMsgIdOfThemCT);
        final long _tmpPrivacySetting;
        _tmpPrivacySetting = _cursor.getLong(_cursorIndexOfPrivacySetting);
        _item.setPrivacySetting(_tmpPrivacySetting);
        final long _tmpAutoIncrement;
        _tmpAutoIncrement = _cursor.getLong(_cursorIndexOfAutoIncrement);
        _item.setAutoIncrement(_tmpAutoIncrement);
        final String _tmpClientInfoStr;
        if (_cursor.isNull(_cursorIndexOfClientInfoStr)) {
          _tmpClientInfoStr = null;
        } else {
          _tmpClientInfoStr = _cursor.getString(_cursorIndexOfClientInfoStr);
        }
        _item.setClientInfoStr(_tmpClientInfoStr);
        final long _tmpFetchUserInfoTime;
        _tmpFetchUserInfoTime = _cursor.getLong(_cursorIndexOfFetchUserInfoTime);
        _item.setFetchUserInfoTime(_tmpFetchUserInfoTime);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        _item.setUserType(_tmpUserType);
        final boolean _tmpIsAuthentication;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAuthentication);
        // Same decoding: 0 is false and any other stored integer is true.
        _tmpIsAuthentication = _tmp != 0;
        _item.setAuthentication(_tmpIsAuthentication);
        final String _tmpAuthenticationDesc;
        if (_cursor.isNull(_cursorIndexOfAuthenticationDesc)) {
          _tmpAuthenticationDesc = null;
        } else {
          _tmpAuthenticationDesc = _cursor.getString(_cursorIndexOfAuthenticationDesc);
        }
        _item.setAuthenticationDesc(_tmpAuthenticationDesc);
        final boolean _tmpBlockedMe;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBlockedMe);
        _tmpBlockedMe = _tmp_1 != 0;
        _item.setBlockedMe(_tmpBlockedMe);
        final long _tmpCheersAvailableAt;
        _tmpCheersAvailableAt = _cursor.getLong(_cursorIndexOfCheersAvailableAt);
        _item.setCheersAvailableAt(_tmpCheersAvailableAt);
        final long _tmpCheerNum;
        _tmpCheerNum = _cursor.getLong(_cursorIndexOfCheerNum);
        _item.setCheerNum(_tmpCheerNum);
        final int _tmpFollowRequestExpireAt;
        _tmpFollowRequestExpireAt = _cursor.getInt(_cursorIndexOfFollowRequestExpireAt);
        _item.setFollowRequestExpireAt(_tmpFollowRequestExpireAt);
        final int _tmpPushTokenStatus;
        _tmpPushTokenStatus = _cursor.getInt(_cursorIndexOfPushTokenStatus);
        _item.setPushTokenStatus(_tmpPushTokenStatus);
        final String _tmpMovingProfilePhoto;
        if (_cursor.isNull(_cursorIndexOfMovingProfilePhoto)) {
          _tmpMovingProfilePhoto = null;
        } else {
          _tmpMovingProfilePhoto = _cursor.getString(_cursorIndexOfMovingProfilePhoto);
        }
        _item.setMovingProfilePhoto(_tmpMovingProfilePhoto);
        final String _tmpSmallMovingProfilePhoto;
        if (_cursor.isNull(_cursorIndexOfSmallMovingProfilePhoto)) {
          _tmpSmallMovingProfilePhoto = null;
        } else {
          _tmpSmallMovingProfilePhoto = _cursor.getString(_cursorIndexOfSmallMovingProfilePhoto);
        }
        _item.setSmallMovingProfilePhoto(_tmpSmallMovingProfilePhoto);
        final String _tmpPremiumBadge;
        if (_cursor.isNull(_cursorIndexOfPremiumBadge)) {
          _tmpPremiumBadge = null;
        } else {
          _tmpPremiumBadge = _cursor.getString(_cursorIndexOfPremiumBadge);
        }
        _item.setPremiumBadge(_tmpPremiumBadge);
        final long _tmpPremiumExpireAt;
        _tmpPremiumExpireAt = _cursor.getLong(_cursorIndexOfPremiumExpireAt);
        _item.setPremiumExpireAt(_tmpPremiumExpireAt);
        final long _tmpCurrentMonthUsage;
        _tmpCurrentMonthUsage = _cursor.getLong(_cursorIndexOfCurrentMonthUsage);
        _item.setCurrentMonthUsage(_tmpCurrentMonthUsage);
        final long _tmpTotalMonthUsage;
        _tmpTotalMonthUsage = _cursor.getLong(_cursorIndexOfTotalMonthUsage);
        _item.setTotalMonthUsage(_tmpTotalMonthUsage);
        _result.add(_item);
      }
      // Returns after the loop. The finally block then closes the cursor and releases the
      // statement, in that order, on both normal and exceptional exits.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Synchronous single-row lookup by uid that returns the User, or null when no row matches. For
   * example, with u1 stored, queryById("u1") returns a populated User, and queryById("zz") returns
   * null.
   */
  @Override
  public User queryById(String uid) {
    final String _sql = "SELECT * FROM users WHERE uid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid is bound as SQL NULL. Because `uid = NULL` is not true for any row, the cursor
    // comes back empty and the method returns null instead of throwing.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread after the suspending-transaction check. The statement and cursor
    // are cleaned up in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfNicknamePinYin = CursorUtil.getColumnIndexOrThrow(_cursor, "nicknamePinYin");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePhoto");
      final int _cursorIndexOfUsernameQuota = CursorUtil.getColumnIndexOrThrow(_cursor, "usernameQuota");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfSchoolList = CursorUtil.getColumnIndexOrThrow(_cursor, "schoolList");
      final int _cursorIndexOfOccupation = CursorUtil.getColumnIndexOrThrow(_cursor, "occupation");
      final int _cursorIndexOfBriefIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "briefIntro");
      final int _cursorIndexOfWorkplace = CursorUtil.getColumnIndexOrThrow(_cursor, "workplace");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfMemorySettings = CursorUtil.getColumnIndexOrThrow(_cursor, "memorySettings");
      final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
      final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authToken");
      final int _cursorIndexOfMqttClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "mqttClientId");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
      final int _cursorIndexOfFire = CursorUtil.getColumnIndexOrThrow(_cursor, "fire");
      final int _cursorIndexOfFireExtinguishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "fireExtinguishAt");
      final int _cursorIndexOfLongestStreak = CursorUtil.getColumnIndexOrThrow(_cursor, "longestStreak");
      final int _cursorIndexOfVisitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "visitTime");
      final int _cursorIndexOfOnlineType = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineType");
      final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
      final int _cursorIndexOfFolloweeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followeeCount");
      final int _cursorIndexOfVisitorCount = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorCount");
      final int _cursorIndexOfFollowTimeStramp = CursorUtil.getColumnIndexOrThrow(_cursor, "followTimeStramp");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfLikeRanking = CursorUtil.getColumnIndexOrThrow(_cursor, "likeRanking");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfBanType = CursorUtil.getColumnIndexOrThrow(_cursor, "banType");
      final int _cursorIndexOfProfilePictures = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePictures");
      final int _cursorIndexOfHandle = CursorUtil.getColumnIndexOrThrow(_cursor, "handle");
      final int _cursorIndexOfLobbyBadgeList = CursorUtil.getColumnIndexOrThrow(_cursor, "lobbyBadgeList");
      final int _cursorIndexOfReservationA = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationA");
      final int _cursorIndexOfReservationB = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationB");
      final int _cursorIndexOfReservationC = CursorUtil.getColumnIndexOrThrow(_cursor, "reservationC");
      final int _cursorIndexOfUpdateTimeCT = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimeCT");
      final int _cursorIndexOfLatestReadMsgIdOfThemCT = CursorUtil.getColumnIndexOrThrow(_cursor, "latestReadMsgIdOfThemCT");
      final int _cursorIndexOfPrivacySetting = CursorUtil.getColumnIndexOrThrow(_cursor, "privacySetting");
      final int _cursorIndexOfAutoIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "autoIncrement");
      final int _cursorIndexOfClientInfoStr = CursorUtil.getColumnIndexOrThrow(_cursor, "clientInfoStr");
      final int _cursorIndexOfFetchUserInfoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchUserInfoTime");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfIsAuthentication = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuthentication");
      final int _cursorIndexOfAuthenticationDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "authenticationDesc");
      final int _cursorIndexOfBlockedMe = CursorUtil.getColumnIndexOrThrow(_cursor, "blockedMe");
      final int _cursorIndexOfCheersAvailableAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cheersAvailableAt");
      final int _cursorIndexOfCheerNum = CursorUtil.getColumnIndexOrThrow(_cursor, "cheerNum");
      final int _cursorIndexOfFollowRequestExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "followRequestExpireAt");
      final int _cursorIndexOfPushTokenStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTokenStatus");
      final int _cursorIndexOfMovingProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "movingProfilePhoto");
      final int _cursorIndexOfSmallMovingProfilePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMovingProfilePhoto");
      final int _cursorIndexOfPremiumBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumBadge");
      final int _cursorIndexOfPremiumExpireAt = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumExpireAt");
      final int _cursorIndexOfCurrentMonthUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "currentMonthUsage");
      final int _cursorIndexOfTotalMonthUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMonthUsage");
      final User _result;
      // Only the first row is mapped; LIMIT 1 means there is at most one.
      if (_cursor.moveToFirst()) {
        _result = new User();
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        _result.setUsername(_tmpUsername);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _result.setNickname(_tmpNickname);
        final String _tmpNicknamePinYin;
        if (_cursor.isNull(_cursorIndexOfNicknamePinYin)) {
          _tmpNicknamePinYin = null;
        } else {
          _tmpNicknamePinYin = _cursor.getString(_cursorIndexOfNicknamePinYin);
        }
        _result.setNicknamePinYin(_tmpNicknamePinYin);
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _result.setLocation(_tmpLocation);
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        _result.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpProfilePhoto;
        if (_cursor.isNull(_cursorIndexOfProfilePhoto)) {
          _tmpProfilePhoto = null;
        } else {
          _tmpProfilePhoto = _cursor.getString(_cursorIndexOfProfilePhoto);
        }
        _result.setProfilePhoto(_tmpProfilePhoto);
        final int _tmpUsernameQuota;
        _tmpUsernameQuota = _cursor.getInt(_cursorIndexOfUsernameQuota);
        _result.setUsernameQuota(_tmpUsernameQuota);
        final long _tmpBirthday;
        _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
        _result.setBirthday(_tmpBirthday);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        _result.setGender(_tmpGender);
        final String _tmpSchoolList;
        if (_cursor.isNull(_cursorIndexOfSchoolList)) {
          _tmpSchoolList = null;
        } else {
          _tmpSchoolList = _cursor.getString(_cursorIndexOfSchoolList);
        }
        _result.setSchoolList(_tmpSchoolList);
        final String _tmpOccupation;
        if (_cursor.isNull(_cursorIndexOfOccupation)) {
          _tmpOccupation = null;
        } else {
          _tmpOccupation = _cursor.getString(_cursorIndexOfOccupation);
        }
        _result.setOccupation(_tmpOccupation);
        final String _tmpBriefIntro;
        if (_cursor.isNull(_cursorIndexOfBriefIntro)) {
          _tmpBriefIntro = null;
        } else {
          _tmpBriefIntro = _cursor.getString(_cursorIndexOfBriefIntro);
        }
        _result.setBriefIntro(_tmpBriefIntro);
        final String _tmpWorkplace;
        if (_cursor.isNull(_cursorIndexOfWorkplace)) {
          _tmpWorkplace = null;
        } else {
          _tmpWorkplace = _cursor.getString(_cursorIndexOfWorkplace);
        }
        _result.setWorkplace(_tmpWorkplace);
        final float _tmpLongitude;
        _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final float _tmpLatitude;
        _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final long _tmpMemorySettings;
        _tmpMemorySettings = _cursor.getLong(_cursorIndexOfMemorySettings);
        _result.setMemorySettings(_tmpMemorySettings);
        final int _tmpRelationship;
        _tmpRelationship = _cursor.getInt(_cursorIndexOfRelationship);
        _result.setRelationship(_tmpRelationship);
        final String _tmpAuthToken;
        if (_cursor.isNull(_cursorIndexOfAuthToken)) {
          _tmpAuthToken = null;
        } else {
          _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
        }
        _result.setAuthToken(_tmpAuthToken);
        final String _tmpMqttClientId;
        if (_cursor.isNull(_cursorIndexOfMqttClientId)) {
          _tmpMqttClientId = null;
        } else {
          _tmpMqttClientId = _cursor.getString(_cursorIndexOfMqttClientId);
        }
        _result.setMqttClientId(_tmpMqttClientId);
        final String _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        }
        _result.setClientId(_tmpClientId);
        final int _tmpBlocked;
        _tmpBlocked = _cursor.getInt(_cursorIndexOfBlocked);
        _result.setBlocked(_tmpBlocked);
        final long _tmpFire;
        _tmpFire = _cursor.getLong(_cursorIndexOfFire);
        _result.setFire(_tmpFire);
        final long _tmpFireExtinguishAt;
        _tmpFireExtinguishAt = _cursor.getLong(_cursorIndexOfFireExtinguishAt);
        _result.setFireExtinguishAt(_tmpFireExtinguishAt);
        final long _tmpLongestStreak;
        _tmpLongestStreak = _cursor.getLong(_cursorIndexOfLongestStreak);
        _result.setLongestStreak(_tmpLongestStreak);
        final double _tmpVisitTime;
        _tmpVisitTime = _cursor.getDouble(_cursorIndexOfVisitTime);
        _result.setVisitTime(_tmpVisitTime);
        final int _tmpOnlineType;
        _tmpOnlineType = _cursor.getInt(_cursorIndexOfOnlineType);
        _result.setOnlineType(_tmpOnlineType);
        final long _tmpFollowerCount;
        _tmpFollowerCount = _cursor.getLong(_cursorIndexOfFollowerCount);
        _result.setFollowerCount(_tmpFollowerCount);
        final long _tmpFolloweeCount;
        _tmpFolloweeCount = _cursor.getLong(_cursorIndexOfFolloweeCount);
        _result.setFolloweeCount(_tmpFolloweeCount);
        final int _tmpVisitorCount;
        _tmpVisitorCount = _cursor.getInt(_cursorIndexOfVisitorCount);
        _result.setVisitorCount(_tmpVisitorCount);
        final long _tmpFollowTimeStramp;
        _tmpFollowTimeStramp = _cursor.getLong(_cursorIndexOfFollowTimeStramp);
        _result.setFollowTimeStramp(_tmpFollowTimeStramp);
        final long _tmpLikeCount;
        _tmpLikeCount = _cursor.getLong(_cursorIndexOfLikeCount);
        _result.setLikeCount(_tmpLikeCount);
        final long _tmpLikeRanking;
        _tmpLikeRanking = _cursor.getLong(_cursorIndexOfLikeRanking);
        _result.setLikeRanking(_tmpLikeRanking);
        final int _tmpViewType;
        _tmpViewType = _cursor.getInt(_cursorIndexOfViewType);
        _result.setViewType(_tmpViewType);
        final int _tmpBanType;
        _tmpBanType = _cursor.getInt(_cursorIndexOfBanType);
        _result.setBanType(_tmpBanType);
        final String _tmpProfilePictures;
        if (_cursor.isNull(_cursorIndexOfProfilePictures)) {
          _tmpProfilePictures = null;
        } else {
          _tmpProfilePictures = _cursor.getString(_cursorIndexOfProfilePictures);
        }
        _result.setProfilePictures(_tmpProfilePictures);
        final String _tmpHandle;
        if (_cursor.isNull(_cursorIndexOfHandle)) {
          _tmpHandle = null;
        } else {
          _tmpHandle = _cursor.getString(_cursorIndexOfHandle);
        }
        _result.setHandle(_tmpHandle);
        final String _tmpLobbyBadgeList;
        if (_cursor.isNull(_cursorIndexOfLobbyBadgeList)) {
          _tmpLobbyBadgeList = null;
        } else {
          _tmpLobbyBadgeList = _cursor.getString(_cursorIndexOfLobbyBadgeList);
        }
        _result.setLobbyBadgeList(_tmpLobbyBadgeList);
        final String _tmpReservationA;
        if (_cursor.isNull(_cursorIndexOfReservationA)) {
          _tmpReservationA = null;
        } else {
          _tmpReservationA = _cursor.getString(_cursorIndexOfReservationA);
        }
        _result.setReservationA(_tmpReservationA);
        final String _tmpReservationB;
        if (_cursor.isNull(_cursorIndexOfReservationB)) {
          _tmpReservationB = null;
        } else {
          _tmpReservationB = _cursor.getString(_cursorIndexOfReservationB);
        }
        _result.setReservationB(_tmpReservationB);
        final String _tmpReservationC;
        if (_cursor.isNull(_cursorIndexOfReservationC)) {
          _tmpReservationC = null;
        } else {
          _tmpReservationC = _cursor.getString(_cursorIndexOfReservationC);
        }
        _result.setReservationC(_tmpReservationC);
        final long _tmpUpdateTimeCT;
        _tmpUpdateTimeCT = _cursor.getLong(_cursorIndexOfUpdateTimeCT);
        _result.setUpdateTimeCT(_tmpUpdateTimeCT);
        final String _tmpLatestReadMsgIdOfThemCT;
        if (_cursor.isNull(_cursorIndexOfLatestReadMsgIdOfThemCT)) {
          _tmpLatestReadMsgIdOfThemCT = null;
        } else {
          _tmpLatestReadMsgIdOfThemCT = _cursor.getString(_cursorIndexOfLatestReadMsgIdOfThemCT);
        }
        _result.setLatestReadMsgIdOfThemCT(_tmpLatestReadMsgIdOfThemCT);
        final long _tmpPrivacySetting;
        _tmpPrivacySetting = _cursor.getLong(_cursorIndexOfPrivacySetting);
        _result.setPrivacySetting(_tmpPrivacySetting);
        final long _tmpAutoIncrement;
        _tmpAutoIncrement = _cursor.getLong(_cursorIndexOfAutoIncrement);
        _result.setAutoIncrement(_tmpAutoIncrement);
        final String _tmpClientInfoStr;
        if (_cursor.isNull(_cursorIndexOfClientInfoStr)) {
          _tmpClientInfoStr = null;
        } else {
          _tmpClientInfoStr = _cursor.getString(_cursorIndexOfClientInfoStr);
        }
        _result.setClientInfoStr(_tmpClientInfoStr);
        final long _tmpFetchUserInfoTime;
        _tmpFetchUserInfoTime = _cursor.getLong(_cursorIndexOfFetchUserInfoTime);
        _result.setFetchUserInfoTime(_tmpFetchUserInfoTime);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        _result.setUserType(_tmpUserType);
        final boolean _tmpIsAuthentication;
        final int _tmp;
        // The authentication flag is decoded as non-zero means true, matching the 1-or-0 encoding
        // of both write paths.
        _tmp = _cursor.getInt(_cursorIndexOfIsAuthentication);
        _tmpIsAuthentication = _tmp != 0;
        _result.setAuthentication(_tmpIsAuthentication);
        final String _tmpAuthenticationDesc;
        if (_cursor.isNull(_cursorIndexOfAuthenticationDesc)) {
          _tmpAuthenticationDesc = null;
        } else {
          _tmpAuthenticationDesc = _cursor.getString(_cursorIndexOfAuthenticationDesc);
        }
        _result.setAuthenticationDesc(_tmpAuthenticationDesc);
        final boolean _tmpBlockedMe;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBlockedMe);
        _tmpBlockedMe = _tmp_1 != 0;
        _result.setBlockedMe(_tmpBlockedMe);
        final long _tmpCheersAvailableAt;
        _tmpCheersAvailableAt = _cursor.getLong(_cursorIndexOfCheersAvailableAt);
        _result.setCheersAvailableAt(_tmpCheersAvailableAt);
        final long _tmpCheerNum;
        _tmpCheerNum = _cursor.getLong(_cursorIndexOfCheerNum);
        _result.setCheerNum(_tmpCheerNum);
        final int _tmpFollowRequestExpireAt;
        _tmpFollowRequestExpireAt = _cursor.getInt(_cursorIndexOfFollowRequestExpireAt);
        _result.setFollowRequestExpireAt(_tmpFollowRequestExpireAt);
        final int _tmpPushTokenStatus;
        _tmpPushTokenStatus = _cursor.getInt(_cursorIndexOfPushTokenStatus);
        _result.setPushTokenStatus(_tmpPushTokenStatus);
        final String _tmpMovingProfilePhoto;
        if (_cursor.isNull(_cursorIndexOfMovingProfilePhoto)) {
          _tmpMovingProfilePhoto = null;
        } else {
          _tmpMovingProfilePhoto = _cursor.getString(_cursorIndexOfMovingProfilePhoto);
        }
        _result.setMovingProfilePhoto(_tmpMovingProfilePhoto);
        final String _tmpSmallMovingProfilePhoto;
        if (_cursor.isNull(_cursorIndexOfSmallMovingProfilePhoto)) {
          _tmpSmallMovingProfilePhoto = null;
        } else {
          _tmpSmallMovingProfilePhoto = _cursor.getString(_cursorIndexOfSmallMovingProfilePhoto);
        }
        _result.setSmallMovingProfilePhoto(_tmpSmallMovingProfilePhoto);
        final String _tmpPremiumBadge;
        if (_cursor.isNull(_cursorIndexOfPremiumBadge)) {
          _tmpPremiumBadge = null;
        } else {
          _tmpPremiumBadge = _cursor.getString(_cursorIndexOfPremiumBadge);
        }
        _result.setPremiumBadge(_tmpPremiumBadge);
        final long _tmpPremiumExpireAt;
        _tmpPremiumExpireAt = _cursor.getLong(_cursorIndexOfPremiumExpireAt);
        _result.setPremiumExpireAt(_tmpPremiumExpireAt);
        final long _tmpCurrentMonthUsage;
        _tmpCurrentMonthUsage = _cursor.getLong(_cursorIndexOfCurrentMonthUsage);
        _result.setCurrentMonthUsage(_tmpCurrentMonthUsage);
        final long _tmpTotalMonthUsage;
        _tmpTotalMonthUsage = _cursor.getLong(_cursorIndexOfTotalMonthUsage);
        _result.setTotalMonthUsage(_tmpTotalMonthUsage);
      } else {
        // No row yields a null result, which is the normal answer for a uid that is not stored or
        // a null uid.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool on every exit, including an
      // exception from a column lookup or a setter.
      _cursor.close();
      _statement.release();
    }
  }
}
