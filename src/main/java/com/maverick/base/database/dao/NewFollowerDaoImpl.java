/*
 * Stores NewFollowBean objects in the new_follower table through Room, keyed on user_id with one
 * integer relation_ship column. Every write follows one pattern: bind the object into a prepared
 * statement, run it in a transaction on the shared RoomDatabase, and commit only if it did not
 * throw. insertOrUpdate tries an INSERT OR IGNORE first and updates the existing row when the
 * insert reports -1. clearAll empties the table, and queryAll reads every row back by column
 * position.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.NewFollowBean;

import java.util.ArrayList;
import java.util.List;

public final class NewFollowerDaoImpl extends SimpleDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<NewFollowBean> __insertionAdapterOfNewFollowBean;
    public final EntityDeletionOrUpdateAdapter<NewFollowBean> __deletionAdapterOfNewFollowBean;
    public final EntityDeletionOrUpdateAdapter<NewFollowBean> __updateAdapterOfNewFollowBean;
    public final SharedSQLiteStatement __preparedStmtOfClear;

    public NewFollowerDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNewFollowBean = new EntityInsertionAdapter<NewFollowBean>(__db) {
            @Override
            public String createQuery() {
                // Position 1 is user_id and position 2 is relation_ship. A conflicting user_id
                // leaves the stored row untouched and makes insertAndReturnId return -1.
                return "INSERT OR IGNORE INTO `new_follower` (`user_id`,`relation_ship`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewFollowBean value) {
                // A null user id binds SQL NULL rather than calling bindString, which rejects
                // null.
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }

                stmt.bindLong(2, (long) value.getRelationShip());
            }
        };
        this.__deletionAdapterOfNewFollowBean = new EntityDeletionOrUpdateAdapter<NewFollowBean>(__db) {
            @Override
            public String createQuery() {
                // Matches on user_id alone; a null user id binds NULL and deletes nothing.
                return "DELETE FROM `new_follower` WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewFollowBean value) {
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }

            }
        };
        this.__updateAdapterOfNewFollowBean = new EntityDeletionOrUpdateAdapter<NewFollowBean>(__db) {
            @Override
            public String createQuery() {
                // The WHERE key at position 3 repeats the user id from position 1, so only
                // relation_ship actually changes. An unknown user id updates 0 rows without error.
                return "UPDATE OR ABORT `new_follower` SET `user_id` = ?,`relation_ship` = ? WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewFollowBean value) {
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }

                stmt.bindLong(2, (long) value.getRelationShip());
                if (value.getUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserId());
                }

            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row in new_follower is removed.
                return "DELETE FROM new_follower";
            }
        };
    }

    @Override
    public long insert(NewFollowBean obj) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        long _rowId;
        try {
            // The new row id, or -1 when this user id is already stored.
            _rowId = this.__insertionAdapterOfNewFollowBean.insertAndReturnId(obj);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _rowId;
    }

    @Override
    public void delete(NewFollowBean obj) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__deletionAdapterOfNewFollowBean.handle(obj);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public int update(NewFollowBean obj) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        int _count;
        try {
            // Returns 1 when the user id exists and 0 otherwise.
            _count = this.__updateAdapterOfNewFollowBean.handle(obj) + 0;
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _count;
    }

    @Override
    public void updateAll(List<? extends NewFollowBean> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__updateAdapterOfNewFollowBean.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public List<Long> insertAll(List<? extends NewFollowBean> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        List _rowIds;
        try {
            // Returns one id per element in list order, with -1 for each ignored element. For
            // example, [u1, u1] on an empty table gives [new id, -1], because the second insert
            // conflicts with the first.
            _rowIds = this.__insertionAdapterOfNewFollowBean.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _rowIds;
    }

    @Override
    public void insertOrUpdateAll(List<? extends NewFollowBean> newList) {
        this.__db.beginTransaction();

        try {
            // Runs the superclass's insertOrUpdateAll inside one transaction on __db, so its
            // writes there commit together.
            super.insertOrUpdateAll(newList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void insertOrUpdate(NewFollowBean newObj) {
        // Makes the insert attempt and the fallback update one atomic step; the inner transactions
        // nest inside this one.
        this.__db.beginTransaction();

        try {
            // the insert is ignored on conflict, so an existing row gets updated instead
            if (insert(newObj) == -1L) {
                update(newObj);
            }
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void clearAll() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally, so the shared statement is
        // returned even if the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(_stmt);
        }

    }

    @Override
    public List<NewFollowBean> queryAll() {
        // Reads two aliased columns at positions 0 and 1. With no ORDER BY, the row order is not
        // fixed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `new_follower`.`user_id` AS `user_id`, `new_follower`.`relation_ship` AS `relation_ship` from new_follower", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        List _resultList;
        try {
            // Presized to the row count; an empty table gives an empty list, not null.
            List _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                String _tmpUserId;
                if (_cursor.isNull(0)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getString(0);
                }

                int _tmpRelationShip = _cursor.getInt(1);
                _result.add(new NewFollowBean(_tmpUserId, _tmpRelationShip));
            }

            _resultList = _result;
        } finally {
            // The cursor is closed and the query released even if building a bean throws.
            _cursor.close();
            _statement.release();
        }

        return _resultList;
    }
}
