/*
 * Stores FailureRequest rows in the `failure_requests` table through Room, and wraps every write
 * in a transaction on the shared RoomDatabase. The constructor compiles the SQL once into adapters
 * and shared statements. There is a conflict-ignoring insert, a delete and an update that both
 * match on `messageId`, and a delete by `messageId`. Writes bind the five columns in a fixed
 * placeholder order and turn null strings into SQL NULL. Reads rebuild entities from those same
 * five columns, looked up by name. insertOrUpdate chains insert and update, and relies on the
 * insert reporting -1 for an ignored row.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;
import androidx.room.util.DBUtil;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.FailureRequest;

import java.util.ArrayList;
import java.util.List;

public final class FailureRequestDao extends CacheKeyDao {
    /**
     * A single compiled statement that every removeById call reuses, so each acquire() must be
     * matched by a release() once the call is done.
     */
    public final androidx.room.SharedSQLiteStatement deleteByMessageIdQuery;

    public final RoomDatabase database;

    /**
     * Builds rows for insert and insertAll, and through insert also for insertOrUpdate.
     */
    public final androidx.room.EntityInsertionAdapter<FailureRequest> insertionAdapter;
    public final androidx.room.EntityDeletionOrUpdateAdapter<FailureRequest> deletionAdapter;

    public final androidx.room.EntityDeletionOrUpdateAdapter<FailureRequest> updateAdapter;

    public FailureRequestDao(final RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<FailureRequest>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // With OR IGNORE a conflicting row is left unchanged and the insert reports -1
                // instead of throwing, which is the signal insertOrUpdate checks for.
                return "INSERT OR IGNORE INTO `failure_requests` (`messageId`,`time`,`msg`,`sign`,`type`) VALUES (?,?,?,?,?)";
            }

            // Placeholder numbers follow the column list above: 1 messageId, 2 time, 3 msg, 4
            // sign, 5 type. Any column added to the query needs a matching bind here.
            public void bind(SupportSQLiteStatement sqlStatement, FailureRequest failureRequest) {
                String messageId = failureRequest.getMessageId();
                if (messageId == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, messageId);
                }
                sqlStatement.bindLong(2, failureRequest.getTime());
                String msg = failureRequest.getMsg();
                if (msg == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, msg);
                }
                String sign = failureRequest.getSign();
                if (sign == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, sign);
                }
                // The int type is widened to a long for binding and read back with getInt in
                // findById and querySince.
                sqlStatement.bindLong(5, (long) failureRequest.getType());
            }
        };
        // Binds only `messageId`, so a delete removes every row with that id whatever its other
        // fields hold. A null id binds NULL, and `= NULL` never matches, so nothing is deleted.
        this.deletionAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<FailureRequest>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement sqlStatement, FailureRequest failureRequest) {
                String messageId = failureRequest.getMessageId();
                if (messageId == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, messageId);
                }
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "DELETE FROM `failure_requests` WHERE `messageId` = ?";
            }
        };
        this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<FailureRequest>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement sqlStatement, FailureRequest failureRequest) {
                String messageId = failureRequest.getMessageId();
                if (messageId == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, messageId);
                }
                sqlStatement.bindLong(2, failureRequest.getTime());
                String msg = failureRequest.getMsg();
                if (msg == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, msg);
                }
                String sign = failureRequest.getSign();
                if (sign == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, sign);
                }
                sqlStatement.bindLong(5, (long) failureRequest.getType());
                // The sixth placeholder feeds the WHERE clause from the same getter as placeholder
                // 1. The SET therefore writes `messageId` back to its current value, and an update
                // can never move a row to a new id.
                String whereMessageId = failureRequest.getMessageId();
                if (whereMessageId == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(6, whereMessageId);
                }
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // OR ABORT makes a constraint failure throw. The caller's finally block then ends
                // the transaction without marking it successful, so the change is rolled back.
                return "UPDATE OR ABORT `failure_requests` SET `messageId` = ?,`time` = ?,`msg` = ?,`sign` = ?,`type` = ? WHERE `messageId` = ?";
            }
        };
        this.deleteByMessageIdQuery = new androidx.room.SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM failure_requests WHERE messageId == ?";
            }
        };
        new androidx.room.SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM failure_requests WHERE time < ?";
            }
        };
    }

    @Override
    public void delete(final FailureRequest failureRequest) {
        // Room check that fails fast when a blocking call is made in the wrong context during a
        // suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The count of deleted rows is dropped, so deleting a row that does not exist is not
            // an error.
            this.deletionAdapter.handle(failureRequest);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long insert(final FailureRequest failureRequest) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the new row's rowid, or -1 when OR IGNORE skipped the row.
            long id = this.insertionAdapter.insertAndReturnId(failureRequest);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Long> insertAll(final List<? extends FailureRequest> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Yields one id per element in list order, with -1 for each ignored element. All rows
            // share this single transaction, and an empty list gives an empty list.
            List<Long> ids = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    // Inserts the row, falling back to an update when it already exists.
    @Override
    public void insertOrUpdate(final FailureRequest failureRequest) {
        // This outer transaction contains the nested begin/end calls inside insert and update.
        // Their writes are committed only when this one ends successfully.
        this.database.beginTransaction();
        try {
            // A result of -1 sends the same entity on to update by messageId. Both steps run
            // between the same outer calls, so a failing update skips the setTransactionSuccessful() call below.
            if (insert(failureRequest) == -1) {
                update(failureRequest);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertOrUpdateAll(final List<? extends FailureRequest> list) {
        // The inherited insertOrUpdateAll runs inside this transaction, so its writes through this
        // database commit only if it returns without throwing.
        this.database.beginTransaction();
        try {
            super.insertOrUpdateAll(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(final FailureRequest failureRequest) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows changed. That is 0 when no row has this
            // `messageId`, for example after the row was deleted, and no row is inserted in that
            // case.
            int count = this.updateAdapter.handle(failureRequest) + 0;
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateAll(final List<? extends FailureRequest> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void removeById(final String messageId) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is taken and bound before the transaction starts. Release in the
        // finally block hands it back even when the delete throws, so the next call can acquire it
        // again.
        SupportSQLiteStatement statement = this.deleteByMessageIdQuery.acquire();
        if (messageId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, messageId);
        }
        this.database.beginTransaction();
        try {
            // Returns the number of deleted rows, which is ignored here. A missing id, or a null
            // id that matches nothing, simply deletes nothing.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByMessageIdQuery.release(statement);
        }
    }

    @Override
    public FailureRequest findById(String messageId) {
        FailureRequest failureRequest;
        // Takes a pooled query sized for one argument. release() in the finally block returns it
        // to the pool.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM failure_requests WHERE messageId == ?", 1);
        if (messageId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageId);
        }
        this.database.assertNotSuspendingTransaction();
        // The false argument asks for no cursor copy, and null passes no cancellation signal.
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            // Columns are found by name, so their order in the table does not matter. A missing
            // column throws before any row is read.
            int messageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int msgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg");
            int signIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sign");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            // Only the first matching row is read, and the method returns null when none match,
            // including for a null id.
            if (cursor.moveToFirst()) {
                failureRequest = new FailureRequest(cursor.isNull(messageIdIndex) ? null : cursor.getString(messageIdIndex), cursor.getLong(timeIndex), cursor.isNull(msgIndex) ? null : cursor.getString(msgIndex), cursor.isNull(signIndex) ? null : cursor.getString(signIndex), cursor.getInt(typeIndex));
            } else {
                failureRequest = null;
            }
            return failureRequest;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<FailureRequest> querySince(long time) {
        // The comparison is strict: with time = 1000, a row whose time is exactly 1000 is left
        // out.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM failure_requests WHERE time > ?", 1);
        query.bindLong(1, time);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            int messageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int msgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg");
            int signIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sign");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            // Capacity is preset to the cursor's row count, so the list does not grow while rows
            // are added.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new FailureRequest(cursor.isNull(messageIdIndex) ? null : cursor.getString(messageIdIndex), cursor.getLong(timeIndex), cursor.isNull(msgIndex) ? null : cursor.getString(msgIndex), cursor.isNull(signIndex) ? null : cursor.getString(signIndex), cursor.getInt(typeIndex)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query is released even if a column lookup or row read
            // throws.
            cursor.close();
            query.release();
        }
    }
}
