package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.Chat

/**
 * ClassName: ChatDao
 */
@Dao
abstract class ChatDao : BaseDao<Chat>() {

    /**
     * Matches the id column, unlike findByOwner, which matches chatId.
     */
    @Query("SELECT * FROM chats WHERE id = :id")
    abstract fun findById(id: String): Chat?

    @Query("SELECT * FROM chats WHERE chatId = :ownerId")
    abstract fun findByOwner(ownerId: String): Chat?

    @Query("SELECT * FROM chats WHERE groupId = :groupId")
    abstract fun findByGroup(groupId: String): Chat?

    @Query("SELECT * FROM chats WHERE activity_time < :time AND id <> :id ORDER BY activity_time DESC")
    abstract fun queryBefore(id: String, time: Long): List<Chat>

    /**
     * page is a row count, not a page index; the chat with this id is excluded.
     */
    @Query("SELECT * FROM chats WHERE id <> :id ORDER BY activity_time DESC LIMIT :page")
    abstract fun queryPage(id: String, page: Int): List<Chat>

    /**
     * type 1 marks private chats; returns null when none exists for this owner.
     */
    @Query("SELECT * FROM chats WHERE type = 1 AND ownerId = :userId")
    abstract fun findPrivate(userId: String): Chat?

    @Query("SELECT * FROM chats WHERE type = 1 AND ((mainId = :userId AND secondaryId = :peerId) OR (mainId = :peerId AND secondaryId = :userId))")
    abstract fun findByPair(userId: String, peerId: String): Chat?

    @Query("SELECT * FROM chats WHERE ownerId = :ownerId ORDER BY activity_time DESC")
    abstract fun queryAllByOwner(ownerId: String): List<Chat>

    /**
     * Same order as queryAllByOwner, capped at pageSize rows.
     */
    @Query("SELECT * FROM chats WHERE ownerId = :ownerId ORDER BY activity_time DESC LIMIT :pageSize")
    abstract fun queryPageByOwner(ownerId: String, pageSize: Int): List<Chat>

    /**
     * Counts chat rows other than this id for the owner and does not read the unread column.
     */
    @Query("SELECT COUNT(*) FROM chats WHERE id <> :id AND ownerId = :ownerId")
    abstract fun countUnread(id: String, ownerId: String): Int

    /**
     * Spans all owners, newest activity first.
     */
    @Query("SELECT * FROM chats ORDER BY activity_time DESC LIMIT :pageSize")
    abstract fun queryRecent(pageSize: Int): List<Chat>

    /**
     * Keyed by chatId, not by id.
     */
    @Query("DELETE FROM chats WHERE chatId = :chatId")
    abstract fun removeChat(chatId: String)

    /**
     * Empties the whole chats table.
     */
    @Query("DELETE FROM chats")
    abstract suspend fun clearAllChats()

    /**
     * Resets only the counter; last_msg and activity_time stay.
     */
    @Query("UPDATE chats SET unread = 0 WHERE chatId = :chatId")
    abstract fun clearUnread(chatId: String)

    /**
     * Sets activity_time to 0 so the chat sorts last and falls outside activity_time < time in
     * queryBefore.
     */
    @Query("UPDATE chats SET last_msg = '', messageKey = null, threadId = null, activity_time = 0, reminds = null, unread = 0 WHERE chatId = :chatId")
    abstract fun clearMessages(chatId: String)

    /**
     * Like clearMessages but keeps the given text as last_msg; activity_time is still zeroed.
     */
    @Query("UPDATE chats SET last_msg = :last, messageKey = null, threadId = null, reminds = null, unread = 0, activity_time = 0 WHERE chatId = :chatId")
    abstract fun updateLastMessage(chatId: String, last: String)

    /**
     * An empty set deletes nothing.
     */
    @Query("DELETE FROM chats WHERE chatId in (:chatIds)")
    abstract fun removeChats(chatIds: Set<String>)

    /**
     * A null name clears the stored name.
     */
    @Query("UPDATE chats SET name = :name WHERE chatId = :chatId")
    abstract fun updateName(chatId: String, name: String?)
}
