/*
 * Stores, updates, deletes and reads party_state_cache rows through Room's adapters and prepared
 * statements. The constructor builds an insert-or-ignore adapter, a delete-by-key adapter, an
 * update adapter and a shared delete-by-start-time statement. The write methods run their
 * statement inside a begin / setTransactionSuccessful / end transaction, so a throw rolls the
 * write back. insertOrUpdate uses insert's -1 result for a skipped row to decide whether to
 * update. Both readers map each cursor row to a PartyStateCache by column index: observeAll gives
 * LiveData that reruns when the table changes, and loadAll runs once as a suspend call.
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

import com.maverick.base.database.entity.PartyStateCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class PartyStateCacheDao_Impl extends PartyStateCacheDao {
    /**
     * Shared compiled statement for the start-time delete: each use acquires it, binds the time,
     * and releases it in a finally block so the next call can reuse it.
     */
    public final SharedSQLiteStatement deleteBeforeQuery;

    public final RoomDatabase database;
    /**
     * Statement values come in the same column order as the INSERT's list; a row whose key
     * conflicts is skipped, not written.
     */
    public final EntityInsertionAdapter<PartyStateCache> insertionAdapter;
    /**
     * Deletes by groupIdRoomId only, so an entity holding just the key is enough to remove its
     * row.
     */
    public final EntityDeletionOrUpdateAdapter<PartyStateCache> deletionAdapter;
    /**
     * Overwrites every column of the row that has the entity's groupIdRoomId.
     */
    public final EntityDeletionOrUpdateAdapter<PartyStateCache> updateAdapter;

    public PartyStateCacheDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PartyStateCache>(database) {
            @Override
            public String createQuery() {
                // Bind indices 1 to 11 must follow this column order; a row whose key already
                // exists is silently skipped, and insertAndReturnId then reports -1.
                return "INSERT OR IGNORE INTO `party_state_cache` (`groupIdRoomId`,`groupId`,`roomId`,`isJoined`,`isPosted`,`isExpired`,`partyStartTime`,`roomEndTime`,`partyTimeLimit`,`roomSeatingOccupied`,`isOneOnOne`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PartyStateCache partyStateCache) {
                // Nullable string columns get SQL NULL rather than a string, so reads can map them
                // back to null.
                if (partyStateCache.getGroupIdRoomId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, partyStateCache.getGroupIdRoomId());
                }
                if (partyStateCache.getGroupId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, partyStateCache.getGroupId());
                }
                if (partyStateCache.getRoomId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, partyStateCache.getRoomId());
                }
                // Booleans are stored as 1 or 0; for example isJoined true binds 1, and the
                // readers turn any non-zero value back into true.
                statement.bindLong(4, partyStateCache.isJoined() ? 1 : 0);
                statement.bindLong(5, partyStateCache.isPosted() ? 1 : 0);
                statement.bindLong(6, partyStateCache.isExpired() ? 1 : 0);
                statement.bindLong(7, partyStateCache.getPartyStartTime());
                statement.bindLong(8, partyStateCache.getRoomEndTime());
                // The int limit and seat count are widened to long, since SQLite binds integers
                // only as long.
                statement.bindLong(9, (long) partyStateCache.getPartyTimeLimit());
                statement.bindLong(10, (long) partyStateCache.getRoomSeatingOccupied());
                statement.bindLong(11, partyStateCache.isOneOnOne() ? 1 : 0);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PartyStateCache>(database) {
            @Override
            public String createQuery() {
                // Only the key is compared, so the entity's other fields can differ from the
                // stored row.
                return "DELETE FROM `party_state_cache` WHERE `groupIdRoomId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PartyStateCache partyStateCache) {
                if (partyStateCache.getGroupIdRoomId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, partyStateCache.getGroupIdRoomId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PartyStateCache>(database) {
            @Override
            public String createQuery() {
                // Twelve parameters: eleven SET values, then the key in the WHERE clause. OR ABORT
                // makes a constraint conflict fail this statement instead of skipping it.
                return "UPDATE OR ABORT `party_state_cache` SET `groupIdRoomId` = ?,`groupId` = ?,`roomId` = ?,`isJoined` = ?,`isPosted` = ?,`isExpired` = ?,`partyStartTime` = ?,`roomEndTime` = ?,`partyTimeLimit` = ?,`roomSeatingOccupied` = ?,`isOneOnOne` = ? WHERE `groupIdRoomId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PartyStateCache partyStateCache) {
                if (partyStateCache.getGroupIdRoomId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, partyStateCache.getGroupIdRoomId());
                }
                if (partyStateCache.getGroupId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, partyStateCache.getGroupId());
                }
                if (partyStateCache.getRoomId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, partyStateCache.getRoomId());
                }
                statement.bindLong(4, partyStateCache.isJoined() ? 1 : 0);
                statement.bindLong(5, partyStateCache.isPosted() ? 1 : 0);
                statement.bindLong(6, partyStateCache.isExpired() ? 1 : 0);
                statement.bindLong(7, partyStateCache.getPartyStartTime());
                statement.bindLong(8, partyStateCache.getRoomEndTime());
                statement.bindLong(9, (long) partyStateCache.getPartyTimeLimit());
                statement.bindLong(10, (long) partyStateCache.getRoomSeatingOccupied());
                statement.bindLong(11, partyStateCache.isOneOnOne() ? 1 : 0);
                // Parameter 12 repeats the key from parameter 1, so the matched row keeps the same
                // groupIdRoomId.
                if (partyStateCache.getGroupIdRoomId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, partyStateCache.getGroupIdRoomId());
                }
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM party_state_cache WHERE groupIdRoomId == ?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM party_state_cache WHERE groupId == ?";
            }
        };
        this.deleteBeforeQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Strict less-than: with a bound time of 1000 a row started at 999 is deleted and
                // one started at 1000 stays.
                return "DELETE FROM party_state_cache WHERE  partyStartTime < ?";
            }
        };
    }

    @Override
    public void delete(final PartyStateCache partyStateCache) {
        // Room's guard against a blocking call made from a suspending transaction's coroutine
        // context off its thread.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Without setTransactionSuccessful before endTransaction the delete is rolled back; a
            // throw from handle skips it for that reason.
            this.deletionAdapter.handle(partyStateCache);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long insert(final PartyStateCache partyStateCache) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The new row id, or -1 when OR IGNORE skipped the row because its key exists;
            // insertOrUpdate relies on that -1.
            long id = this.insertionAdapter.insertAndReturnId(partyStateCache);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Long> insertAll(final List<? extends PartyStateCache> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // One id per entity in input order, with -1 for each one skipped on a key conflict.
            List<Long> ids = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    // Inserts the row, falling back to an update when it already exists.
    @Override
    public void insertOrUpdate(final PartyStateCache partyStateCache) {
        // insert and update each open their own transaction inside this one, so the pair commits
        // or rolls back together. Example: for a key already stored, insert returns -1 and update
        // then overwrites all its columns.
        this.database.beginTransaction();
        try {
            if (insert(partyStateCache) == -1) {
                update(partyStateCache);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertOrUpdateAll(final List<? extends PartyStateCache> list) {
        this.database.beginTransaction();
        try {
            // The inherited method runs inside this one transaction and commits only if it returns
            // without throwing.
            super.insertOrUpdateAll(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(final PartyStateCache partyStateCache) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Number of rows changed: 1 when the key exists, 0 when no row has it.
            int count = this.updateAdapter.handle(partyStateCache) + 0;
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateAll(final List<? extends PartyStateCache> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter's total of changed rows is not returned; a throw on any entity rolls
            // back the whole list.
            this.updateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void removeById(final long time) {
        this.database.assertNotSuspendingTransaction();
        // Binding happens before the transaction opens; release in the finally block returns the
        // statement even when the delete throws.
        SupportSQLiteStatement statement = this.deleteBeforeQuery.acquire();
        statement.bindLong(1, time);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteBeforeQuery.release(statement);
        }
    }

    @Override // com.maverick.base.database.dao.PartyStateCacheDao
    public LiveData<List<PartyStateCache>> observeAll() {
        // The columns are aliased in the order the callable reads them, index 0 for groupIdRoomId
        // through 10 for isOneOnOne.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `party_state_cache`.`groupIdRoomId` AS `groupIdRoomId`, `party_state_cache`.`groupId` AS `groupId`, `party_state_cache`.`roomId` AS `roomId`, `party_state_cache`.`isJoined` AS `isJoined`, `party_state_cache`.`isPosted` AS `isPosted`, `party_state_cache`.`isExpired` AS `isExpired`, `party_state_cache`.`partyStartTime` AS `partyStartTime`, `party_state_cache`.`roomEndTime` AS `roomEndTime`, `party_state_cache`.`partyTimeLimit` AS `partyTimeLimit`, `party_state_cache`.`roomSeatingOccupied` AS `roomSeatingOccupied`, `party_state_cache`.`isOneOnOne` AS `isOneOnOne` from party_state_cache", 0);
        // Room reruns the callable each time party_state_cache is invalidated while the LiveData
        // is active; false means the query runs outside a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"party_state_cache"}, false, new Callable<List<PartyStateCache>>() {
            // The query is shared by every run of the LiveData, so it is released only when the callable is collected.
            public void finalize() {
                query.release();
            }

            @Override // java.util.concurrent.Callable
            public List<PartyStateCache> call() throws Exception {
                // The cursor is closed in the finally block after every run, but the query itself
                // stays acquired for the next run.
                Cursor cursor = DBUtil.query(PartyStateCacheDao_Impl.this.database, query, false, null);
                try {
                    // Sizing the list to the row count avoids regrowth while mapping.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Indexes 3, 4, 5 and 10 are 1/0 flags turned into booleans; 6 and 7 are
                        // longs, and 8 and 9 are ints.
                        arrayList.add(new PartyStateCache(cursor.isNull(0) ? null : cursor.getString(0), cursor.isNull(1) ? null : cursor.getString(1), cursor.isNull(2) ? null : cursor.getString(2), cursor.getInt(3) != 0, cursor.getInt(4) != 0, cursor.getInt(5) != 0, cursor.getLong(6), cursor.getLong(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10) != 0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override // com.maverick.base.database.dao.PartyStateCacheDao
    public Object loadAll(Continuation<? super List<PartyStateCache>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `party_state_cache`.`groupIdRoomId` AS `groupIdRoomId`, `party_state_cache`.`groupId` AS `groupId`, `party_state_cache`.`roomId` AS `roomId`, `party_state_cache`.`isJoined` AS `isJoined`, `party_state_cache`.`isPosted` AS `isPosted`, `party_state_cache`.`isExpired` AS `isExpired`, `party_state_cache`.`partyStartTime` AS `partyStartTime`, `party_state_cache`.`roomEndTime` AS `roomEndTime`, `party_state_cache`.`partyTimeLimit` AS `partyTimeLimit`, `party_state_cache`.`roomSeatingOccupied` AS `roomSeatingOccupied`, `party_state_cache`.`isOneOnOne` AS `isOneOnOne` from party_state_cache", 0);
        // Suspends the caller until the query has run on Room's executor; the result is the list
        // or Kotlin's suspension marker, and the cancellation signal lets a cancelled coroutine
        // stop the query.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<List<PartyStateCache>>() {
            @Override // java.util.concurrent.Callable
            public List<PartyStateCache> call() throws Exception {
                Cursor cursor = DBUtil.query(PartyStateCacheDao_Impl.this.database, query, false, null);
                try {
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new PartyStateCache(cursor.isNull(0) ? null : cursor.getString(0), cursor.isNull(1) ? null : cursor.getString(1), cursor.isNull(2) ? null : cursor.getString(2), cursor.getInt(3) != 0, cursor.getInt(4) != 0, cursor.getInt(5) != 0, cursor.getLong(6), cursor.getLong(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10) != 0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // Released here after its one run, unlike observeAll, which keeps its query
                    // for reruns.
                    query.release();
                }
            }
        }, continuation);
    }
}
