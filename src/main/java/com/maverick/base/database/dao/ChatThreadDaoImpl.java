/*
 * Maps ChatThreadInfo objects to rows of the chat_thread table through Room. Three adapters hold
 * the insert, delete and update SQL and bind an object's fields into it, while one shared
 * statement deletes by a bare chatId string. Every write runs inside a transaction on the shared
 * RoomDatabase and commits only if the statement returned without throwing; endTransaction in each
 * finally block rolls back otherwise. insertOrUpdate tries an insert that is ignored when the row
 * already exists and signals this with -1, then falls back to the update keyed on chatId. The
 * three readers turn cursor rows back into ChatThreadInfo through the same fifteen-column mapping,
 * reading by fixed position when the SELECT lists its columns and by looked-up name when it uses
 * SELECT *.
 */
package com.maverick.base.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.maverick.base.database.entity.ChatThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the abstract ChatThreadInfoDao, treating chatId as the row identity in every delete,
 * update and lookup.
 */
public final class ChatThreadDaoImpl extends ChatThreadInfoDao {
    /**
     * Database that every adapter, statement and query in this class runs against. Transactions
     * begun on it nest, which lets insertOrUpdate call insert and update inside its own
     * transaction.
     */
    public final RoomDatabase __db;
    /**
     * Prepares the INSERT OR IGNORE once and binds one object per execution. With OR IGNORE, a row
     * whose key already exists is left unchanged, and the insert reports row id -1.
     */
    public final EntityInsertionAdapter<ChatThreadInfo> __insertionAdapterOfChatThreadInfo;
    public final EntityDeletionOrUpdateAdapter<ChatThreadInfo> __deletionAdapterOfChatThreadInfo;
    public final EntityDeletionOrUpdateAdapter<ChatThreadInfo> __updateAdapterOfChatThreadInfo;
    /**
     * Reusable DELETE bound to a plain chatId string, used by removeByChatId. Each acquire must be
     * paired with a release so the next call can reuse the statement.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public ChatThreadDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Built once in the constructor against __db, then reused for both single and list
        // inserts.
        this.__insertionAdapterOfChatThreadInfo = new EntityInsertionAdapter<ChatThreadInfo>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the placeholder positions that bind uses, from 1 for
                // chatId to 15 for latestPartyTime. Adding a column means changing this list and
                // every bind index after it, and doing the same in the update adapter.
                return "INSERT OR IGNORE INTO `chat_thread` (`chatId`,`chatType`,`serverMessageId`,`clientMessageId`,`sortKey`,`pin`,`sortTime`,`lastChatSendAt`,`lastChatMessageType`,`msgIdServerRead`,`msgIdServerOthersRead`,`latestTag`,`latestTagType`,`latestTagMessageId`,`latestPartyTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatThreadInfo value) {
                // Each nullable string field binds SQL NULL instead of passing null to bindString,
                // which rejects null with an exception.
                if (value.getChatId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChatId());
                }

                // Int fields are widened to long because SQLite integers are bound as 64-bit
                // values; a chatType of 3 is stored as 3.
                stmt.bindLong(2, (long) value.getChatType());
                if (value.getServerMessageId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getServerMessageId());
                }

                if (value.getClientMessageId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getClientMessageId());
                }

                if (value.getSortKey() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSortKey());
                }

                // The boolean pin is stored as 1 or 0. The readers treat any nonzero stored value
                // as true.
                stmt.bindLong(6, value.getPin() ? 1L : 0L);
                // sortTime, lastChatSendAt and latestPartyTime are bound directly, with no null
                // branch.
                stmt.bindLong(7, value.getSortTime());
                stmt.bindLong(8, value.getLastChatSendAt());
                stmt.bindLong(9, (long) value.getLastChatMessageType());
                if (value.getMsgIdServerRead() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getMsgIdServerRead());
                }

                if (value.getMsgIdServerOthersRead() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getMsgIdServerOthersRead());
                }

                if (value.getLatestTag() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLatestTag());
                }

                stmt.bindLong(13, (long) value.getLatestTagType());
                if (value.getLatestTagMessageId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getLatestTagMessageId());
                }

                stmt.bindLong(15, value.getLatestPartyTime());
            }
        };
        // Deletes by the object's chatId only; none of the other fields take part in matching.
        this.__deletionAdapterOfChatThreadInfo = new EntityDeletionOrUpdateAdapter<ChatThreadInfo>(__db) {
            @Override
            public String createQuery() {
                // If the object's chatId is null, NULL is bound, and since `chatId = NULL` is
                // never true in SQL, nothing is deleted.
                return "DELETE FROM `chat_thread` WHERE `chatId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatThreadInfo value) {
                if (value.getChatId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChatId());
                }

            }
        };
        // Rewrites every column of the row whose chatId equals the object's chatId.
        this.__updateAdapterOfChatThreadInfo = new EntityDeletionOrUpdateAdapter<ChatThreadInfo>(__db) {
            @Override
            public String createQuery() {
                // Sixteen placeholders: the fifteen SET values in insert order, then the WHERE
                // key. The row is found by the object's own chatId, so this can rewrite any other
                // field but cannot move a row to a new chatId. OR ABORT makes a constraint
                // violation fail the statement with an exception.
                return "UPDATE OR ABORT `chat_thread` SET `chatId` = ?,`chatType` = ?,`serverMessageId` = ?,`clientMessageId` = ?,`sortKey` = ?,`pin` = ?,`sortTime` = ?,`lastChatSendAt` = ?,`lastChatMessageType` = ?,`msgIdServerRead` = ?,`msgIdServerOthersRead` = ?,`latestTag` = ?,`latestTagType` = ?,`latestTagMessageId` = ?,`latestPartyTime` = ? WHERE `chatId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatThreadInfo value) {
                if (value.getChatId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getChatId());
                }

                stmt.bindLong(2, (long) value.getChatType());
                if (value.getServerMessageId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getServerMessageId());
                }

                if (value.getClientMessageId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getClientMessageId());
                }

                if (value.getSortKey() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSortKey());
                }

                stmt.bindLong(6, value.getPin() ? 1L : 0L);
                stmt.bindLong(7, value.getSortTime());
                stmt.bindLong(8, value.getLastChatSendAt());
                stmt.bindLong(9, (long) value.getLastChatMessageType());
                if (value.getMsgIdServerRead() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getMsgIdServerRead());
                }

                if (value.getMsgIdServerOthersRead() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getMsgIdServerOthersRead());
                }

                if (value.getLatestTag() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLatestTag());
                }

                stmt.bindLong(13, (long) value.getLatestTagType());
                if (value.getLatestTagMessageId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getLatestTagMessageId());
                }

                stmt.bindLong(15, value.getLatestPartyTime());
                // Position 16 is the WHERE key and takes the same chatId bound at position 1, so
                // `SET chatId` leaves the key as it was.
                if (value.getChatId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getChatId());
                }

            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same delete as the deletion adapter, but bound from a plain string so callers
                // need no ChatThreadInfo object.
                return "DELETE FROM chat_thread WHERE chatId = ?";
            }
        };
    }

    @Override
    public long insert(ChatThreadInfo obj) {
        // Room check that refuses this blocking call while a suspending transaction is open on the
        // database.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        long _rowId;
        try {
            // Returns the new row id, or -1 when OR IGNORE skipped the row because its key already
            // exists. insertOrUpdate depends on that -1.
            _rowId = this.__insertionAdapterOfChatThreadInfo.insertAndReturnId(obj);
            // Success is marked only after the insert returns. If it throws, endTransaction in
            // finally rolls back, and the exception reaches the caller.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _rowId;
    }

    @Override
    public void delete(ChatThreadInfo obj) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // handle returns the number of deleted rows, which this method discards; deleting a
            // chatId that is not stored raises no error.
            this.__deletionAdapterOfChatThreadInfo.handle(obj);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public int update(ChatThreadInfo obj) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        int _count;
        try {
            // handle returns how many rows matched chatId: 1 for a stored thread, and 0 when none
            // exists. In the 0 case nothing is written and no exception is raised.
            _count = this.__updateAdapterOfChatThreadInfo.handle(obj) + 0;
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _count;
    }

    @Override
    public void updateAll(List<? extends ChatThreadInfo> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // All elements are updated in one transaction, so a failure on any element also rolls
            // back the earlier ones. The summed row count is dropped.
            this.__updateAdapterOfChatThreadInfo.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public List<Long> insertAll(List<? extends ChatThreadInfo> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        List _rowIds;
        try {
            // Returns one id per list element, in list order, with -1 for each element ignored as
            // a conflict. For example, inserting [a, b] when b's chatId is already stored yields
            // [new id of a, -1].
            _rowIds = this.__insertionAdapterOfChatThreadInfo.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

        return _rowIds;
    }

    @Override
    public void insertOrUpdateAll(List<? extends ChatThreadInfo> newList) {
        // Runs the superclass's insertOrUpdateAll inside one transaction on __db, so the writes it
        // makes there commit together or not at all.
        this.__db.beginTransaction();

        try {
            super.insertOrUpdateAll(newList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void insertOrUpdate(ChatThreadInfo newObj) {
        // The outer transaction makes the insert attempt and the fallback update one atomic step.
        // The transactions that insert and update open nest inside it and commit only when this
        // one does.
        this.__db.beginTransaction();

        try {
            // the insert is ignored on conflict, so an existing row gets updated instead
            if (insert(newObj) == -1L) {
                // Reached only when a row with this chatId already exists. The update then
                // overwrites every column of that row with newObj's values.
                update(newObj);
            }
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void removeByChatId(String chatId) {
        this.__db.assertNotSuspendingTransaction();
        // The argument is bound before the transaction starts. The statement is shared between
        // calls, so it is released in finally even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        // A null chatId binds NULL, which matches no row, so the call deletes nothing.
        if (chatId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, chatId);
        }

        // Opened after binding and closed before the statement is released, so the release never
        // happens inside an open transaction.
        this.__db.beginTransaction();

        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteById.release(_stmt);
        }

    }

    @Override
    public List<ChatThreadInfo> queryAll() {
        // The columns are listed explicitly with aliases, so their positions 0 to 14 are fixed and
        // the loop reads them by index without looking up names. The 0 is the number of bind
        // arguments.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `chat_thread`.`chatId` AS `chatId`, `chat_thread`.`chatType` AS `chatType`, `chat_thread`.`serverMessageId` AS `serverMessageId`, `chat_thread`.`clientMessageId` AS `clientMessageId`, `chat_thread`.`sortKey` AS `sortKey`, `chat_thread`.`pin` AS `pin`, `chat_thread`.`sortTime` AS `sortTime`, `chat_thread`.`lastChatSendAt` AS `lastChatSendAt`, `chat_thread`.`lastChatMessageType` AS `lastChatMessageType`, `chat_thread`.`msgIdServerRead` AS `msgIdServerRead`, `chat_thread`.`msgIdServerOthersRead` AS `msgIdServerOthersRead`, `chat_thread`.`latestTag` AS `latestTag`, `chat_thread`.`latestTagType` AS `latestTagType`, `chat_thread`.`latestTagMessageId` AS `latestTagMessageId`, `chat_thread`.`latestPartyTime` AS `latestPartyTime` FROM chat_thread", 0);
        this.__db.assertNotSuspendingTransaction();
        // Runs the query on __db with the cursor used as returned, not copied, and with no
        // cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        List _resultList;
        try {
            // Presized to the row count. An empty table yields an empty list, never null.
            List _result = new ArrayList(_cursor.getCount());

            while(_cursor.moveToNext()) {
                String _tmpChatId;
                if (_cursor.isNull(0)) {
                    _tmpChatId = null;
                } else {
                    _tmpChatId = _cursor.getString(0);
                }

                int _tmpChatType = _cursor.getInt(1);
                String _tmpServerMessageId;
                if (_cursor.isNull(2)) {
                    _tmpServerMessageId = null;
                } else {
                    _tmpServerMessageId = _cursor.getString(2);
                }

                String _tmpClientMessageId;
                if (_cursor.isNull(3)) {
                    _tmpClientMessageId = null;
                } else {
                    _tmpClientMessageId = _cursor.getString(3);
                }

                String _tmpSortKey;
                if (_cursor.isNull(4)) {
                    _tmpSortKey = null;
                } else {
                    _tmpSortKey = _cursor.getString(4);
                }

                boolean _tmpPin;
                // SQLite has no boolean type, so any nonzero stored pin reads as true.
                if (_cursor.getInt(5) != 0) {
                    _tmpPin = true;
                } else {
                    _tmpPin = false;
                }

                long _tmpSortTime = _cursor.getLong(6);
                long _tmpLastChatSendAt = _cursor.getLong(7);
                int _tmpLastChatMessageType = _cursor.getInt(8);
                String _tmpMsgIdServerRead;
                if (_cursor.isNull(9)) {
                    _tmpMsgIdServerRead = null;
                } else {
                    _tmpMsgIdServerRead = _cursor.getString(9);
                }

                String _tmpMsgIdServerOthersRead;
                if (_cursor.isNull(10)) {
                    _tmpMsgIdServerOthersRead = null;
                } else {
                    _tmpMsgIdServerOthersRead = _cursor.getString(10);
                }

                String _tmpLatestTag;
                if (_cursor.isNull(11)) {
                    _tmpLatestTag = null;
                } else {
                    _tmpLatestTag = _cursor.getString(11);
                }

                int _tmpLatestTagType = _cursor.getInt(12);
                String _tmpLatestTagMessageId;
                if (_cursor.isNull(13)) {
                    _tmpLatestTagMessageId = null;
                } else {
                    _tmpLatestTagMessageId = _cursor.getString(13);
                }

                long _tmpLatestPartyTime = _cursor.getLong(14);
                // The constructor arguments follow the same fifteen-column order as the SELECT.
                // Rows arrive in whatever order SQLite scans them, since the query has no ORDER
                // BY.
                ChatThreadInfo _item = new ChatThreadInfo(_tmpChatId, _tmpChatType, _tmpServerMessageId, _tmpClientMessageId, _tmpSortKey, _tmpPin, _tmpSortTime, _tmpLastChatSendAt, _tmpLastChatMessageType, _tmpMsgIdServerRead, _tmpMsgIdServerOthersRead, _tmpLatestTag, _tmpLatestTagType, _tmpLatestTagMessageId, _tmpLatestPartyTime);
                _result.add(_item);
            }

            _resultList = _result;
        } finally {
            // The cursor is closed and the query object returned to Room's pool even if mapping a
            // row throws; _statement must not be used after release.
            _cursor.close();
            _statement.release();
        }

        return _resultList;
    }

    @Override
    public ChatThreadInfo findById(String chatId) {
        // With SELECT *, the column order follows the table definition rather than this string, so
        // the indexes below are looked up by name. LIMIT 1 means at most one row is read.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chat_thread WHERE chatId = ? LIMIT 1", 1);
        // A null chatId binds NULL, and `chatId = NULL` matches nothing, so findById(null) returns
        // null.
        if (chatId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, chatId);
        }

        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        ChatThreadInfo _resultInfo;
        try {
            // getColumnIndexOrThrow throws if a name is missing from the result, so a schema
            // change fails here instead of silently reading the wrong column.
            int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
            int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
            int _cursorIndexOfServerMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverMessageId");
            int _cursorIndexOfClientMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientMessageId");
            int _cursorIndexOfSortKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sortKey");
            int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
            int _cursorIndexOfSortTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sortTime");
            int _cursorIndexOfLastChatSendAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChatSendAt");
            int _cursorIndexOfLastChatMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChatMessageType");
            int _cursorIndexOfMsgIdServerRead = CursorUtil.getColumnIndexOrThrow(_cursor, "msgIdServerRead");
            int _cursorIndexOfMsgIdServerOthersRead = CursorUtil.getColumnIndexOrThrow(_cursor, "msgIdServerOthersRead");
            int _cursorIndexOfLatestTag = CursorUtil.getColumnIndexOrThrow(_cursor, "latestTag");
            int _cursorIndexOfLatestTagType = CursorUtil.getColumnIndexOrThrow(_cursor, "latestTagType");
            int _cursorIndexOfLatestTagMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestTagMessageId");
            int _cursorIndexOfLatestPartyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestPartyTime");
            ChatThreadInfo _result = null;
            // moveToFirst returns false when no row matched, leaving _result null for the caller.
            if (_cursor.moveToFirst()) {
                String _tmpChatId;
                if (_cursor.isNull(_cursorIndexOfChatId)) {
                    _tmpChatId = null;
                } else {
                    _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                }

                int _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
                String _tmpServerMessageId;
                if (_cursor.isNull(_cursorIndexOfServerMessageId)) {
                    _tmpServerMessageId = null;
                } else {
                    _tmpServerMessageId = _cursor.getString(_cursorIndexOfServerMessageId);
                }

                String _tmpClientMessageId;
                if (_cursor.isNull(_cursorIndexOfClientMessageId)) {
                    _tmpClientMessageId = null;
                } else {
                    _tmpClientMessageId = _cursor.getString(_cursorIndexOfClientMessageId);
                }

                String _tmpSortKey;
                if (_cursor.isNull(_cursorIndexOfSortKey)) {
                    _tmpSortKey = null;
                } else {
                    _tmpSortKey = _cursor.getString(_cursorIndexOfSortKey);
                }

                boolean _tmpPin;
                if (_cursor.getInt(_cursorIndexOfPin) != 0) {
                    _tmpPin = true;
                } else {
                    _tmpPin = false;
                }

                long _tmpSortTime = _cursor.getLong(_cursorIndexOfSortTime);
                long _tmpLastChatSendAt = _cursor.getLong(_cursorIndexOfLastChatSendAt);
                int _tmpLastChatMessageType = _cursor.getInt(_cursorIndexOfLastChatMessageType);
                String _tmpMsgIdServerRead;
                if (_cursor.isNull(_cursorIndexOfMsgIdServerRead)) {
                    _tmpMsgIdServerRead = null;
                } else {
                    _tmpMsgIdServerRead = _cursor.getString(_cursorIndexOfMsgIdServerRead);
                }

                String _tmpMsgIdServerOthersRead;
                if (_cursor.isNull(_cursorIndexOfMsgIdServerOthersRead)) {
                    _tmpMsgIdServerOthersRead = null;
                } else {
                    _tmpMsgIdServerOthersRead = _cursor.getString(_cursorIndexOfMsgIdServerOthersRead);
                }

                String _tmpLatestTag;
                if (_cursor.isNull(_cursorIndexOfLatestTag)) {
                    _tmpLatestTag = null;
                } else {
                    _tmpLatestTag = _cursor.getString(_cursorIndexOfLatestTag);
                }

                int _tmpLatestTagType = _cursor.getInt(_cursorIndexOfLatestTagType);
                String _tmpLatestTagMessageId;
                if (_cursor.isNull(_cursorIndexOfLatestTagMessageId)) {
                    _tmpLatestTagMessageId = null;
                } else {
                    _tmpLatestTagMessageId = _cursor.getString(_cursorIndexOfLatestTagMessageId);
                }

                long _tmpLatestPartyTime = _cursor.getLong(_cursorIndexOfLatestPartyTime);
                _result = new ChatThreadInfo(_tmpChatId, _tmpChatType, _tmpServerMessageId, _tmpClientMessageId, _tmpSortKey, _tmpPin, _tmpSortTime, _tmpLastChatSendAt, _tmpLastChatMessageType, _tmpMsgIdServerRead, _tmpMsgIdServerOthersRead, _tmpLatestTag, _tmpLatestTagType, _tmpLatestTagMessageId, _tmpLatestPartyTime);
            }

            _resultInfo = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _resultInfo;
    }

    @Override
    public ChatThreadInfo findFirst() {
        // Uses the same projection as queryAll, but sorted by serverMessageId descending and
        // limited to one row, so it returns the thread with the greatest serverMessageId. SQLite
        // ranks NULL below every other value, so a row with a null serverMessageId is chosen only
        // when every row's serverMessageId is null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `chat_thread`.`chatId` AS `chatId`, `chat_thread`.`chatType` AS `chatType`, `chat_thread`.`serverMessageId` AS `serverMessageId`, `chat_thread`.`clientMessageId` AS `clientMessageId`, `chat_thread`.`sortKey` AS `sortKey`, `chat_thread`.`pin` AS `pin`, `chat_thread`.`sortTime` AS `sortTime`, `chat_thread`.`lastChatSendAt` AS `lastChatSendAt`, `chat_thread`.`lastChatMessageType` AS `lastChatMessageType`, `chat_thread`.`msgIdServerRead` AS `msgIdServerRead`, `chat_thread`.`msgIdServerOthersRead` AS `msgIdServerOthersRead`, `chat_thread`.`latestTag` AS `latestTag`, `chat_thread`.`latestTagType` AS `latestTagType`, `chat_thread`.`latestTagMessageId` AS `latestTagMessageId`, `chat_thread`.`latestPartyTime` AS `latestPartyTime` FROM chat_thread ORDER BY serverMessageId DESC LIMIT 1", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

        ChatThreadInfo _resultInfo;
        try {
            ChatThreadInfo _result = null;
            // On an empty table moveToFirst is false and the method returns null.
            if (_cursor.moveToFirst()) {
                String _tmpChatId;
                if (_cursor.isNull(0)) {
                    _tmpChatId = null;
                } else {
                    _tmpChatId = _cursor.getString(0);
                }

                int _tmpChatType = _cursor.getInt(1);
                String _tmpServerMessageId;
                if (_cursor.isNull(2)) {
                    _tmpServerMessageId = null;
                } else {
                    _tmpServerMessageId = _cursor.getString(2);
                }

                String _tmpClientMessageId;
                if (_cursor.isNull(3)) {
                    _tmpClientMessageId = null;
                } else {
                    _tmpClientMessageId = _cursor.getString(3);
                }

                String _tmpSortKey;
                if (_cursor.isNull(4)) {
                    _tmpSortKey = null;
                } else {
                    _tmpSortKey = _cursor.getString(4);
                }

                boolean _tmpPin;
                if (_cursor.getInt(5) != 0) {
                    _tmpPin = true;
                } else {
                    _tmpPin = false;
                }

                long _tmpSortTime = _cursor.getLong(6);
                long _tmpLastChatSendAt = _cursor.getLong(7);
                int _tmpLastChatMessageType = _cursor.getInt(8);
                String _tmpMsgIdServerRead;
                if (_cursor.isNull(9)) {
                    _tmpMsgIdServerRead = null;
                } else {
                    _tmpMsgIdServerRead = _cursor.getString(9);
                }

                String _tmpMsgIdServerOthersRead;
                if (_cursor.isNull(10)) {
                    _tmpMsgIdServerOthersRead = null;
                } else {
                    _tmpMsgIdServerOthersRead = _cursor.getString(10);
                }

                String _tmpLatestTag;
                if (_cursor.isNull(11)) {
                    _tmpLatestTag = null;
                } else {
                    _tmpLatestTag = _cursor.getString(11);
                }

                int _tmpLatestTagType = _cursor.getInt(12);
                String _tmpLatestTagMessageId;
                if (_cursor.isNull(13)) {
                    _tmpLatestTagMessageId = null;
                } else {
                    _tmpLatestTagMessageId = _cursor.getString(13);
                }

                long _tmpLatestPartyTime = _cursor.getLong(14);
                _result = new ChatThreadInfo(_tmpChatId, _tmpChatType, _tmpServerMessageId, _tmpClientMessageId, _tmpSortKey, _tmpPin, _tmpSortTime, _tmpLastChatSendAt, _tmpLastChatMessageType, _tmpMsgIdServerRead, _tmpMsgIdServerOthersRead, _tmpLatestTag, _tmpLatestTagType, _tmpLatestTagMessageId, _tmpLatestPartyTime);
            }

            _resultInfo = _result;
        } finally {
            // The cursor and query object are released on both the found and the empty path.
            _cursor.close();
            _statement.release();
        }

        return _resultInfo;
    }
}
