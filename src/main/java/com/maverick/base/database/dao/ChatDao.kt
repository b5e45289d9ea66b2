package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.Chat

/**
 * ClassName: ChatDao
 *
 * One row per message: chatId names the conversation, sendAt orders the messages and isRead
 * carries the unread state.
 */
@Dao
abstract class ChatDao : BaseDao<Chat>() {

    /**
     * Matches the id column, unlike findByOwner, which matches chatId.
     */
    @Query("SELECT * FROM chats WHERE id = :id")
    abstract fun findById(id: String): Chat?

    /**
     * Looks up one message by its server id; null when it is not stored.
     */
    @Query("SELECT * FROM chats WHERE messageIdServer = :messageIdServer LIMIT 1")
    abstract fun findChat(messageIdServer: String): Chat?

    /**
     * Deletes the message with this server id, if it is stored.
     */
    @Query("DELETE FROM chats WHERE messageIdServer = :messageIdServer")
    abstract fun deleteChat(messageIdServer: String)

    /**
     * Deletes the message with this client id (a message that was never confirmed by the server).
     */
    @Query("DELETE FROM chats WHERE messageIdClient = :messageIdClient")
    abstract fun removeById(messageIdClient: String)

    @Query("SELECT * FROM chats WHERE chatId = :ownerId")
    abstract fun findByOwner(ownerId: String): Chat?

    /**
     * Looks a message up by its server message id; returns null when none is stored.
     */
    @Query("SELECT * FROM chats WHERE messageIdServer = :groupId")
    abstract fun findByGroup(groupId: String): Chat?

    @Query("SELECT * FROM chats WHERE sendAt < :time AND id <> :id ORDER BY sendAt DESC")
    abstract fun queryBefore(id: String, time: Long): List<Chat>

    /**
     * page is a row count, not a page index; the chat with this id is excluded.
     */
    @Query("SELECT * FROM chats WHERE id <> :id ORDER BY sendAt DESC LIMIT :page")
    abstract fun queryPage(id: String, page: Int): List<Chat>

    /**
     * Looks a message up by its client message id; returns null when none is stored.
     */
    @Query("SELECT * FROM chats WHERE messageIdClient = :userId")
    abstract fun findPrivate(userId: String): Chat?

    @Query("SELECT * FROM chats WHERE chatType = 1 AND ((fromUserId = :userId AND roomId = :peerId) OR (fromUserId = :peerId AND roomId = :userId))")
    abstract fun findByPair(userId: String, peerId: String): Chat?

    @Query("SELECT * FROM chats WHERE chatId = :ownerId ORDER BY sendAt DESC")
    abstract fun queryAllByOwner(ownerId: String): List<Chat>

    /**
     * Same order as queryAllByOwner, capped at pageSize rows.
     */
    @Query("SELECT * FROM chats WHERE chatId = :ownerId ORDER BY sendAt DESC LIMIT :pageSize")
    abstract fun queryPageByOwner(ownerId: String, pageSize: Int): List<Chat>

    /**
     * Counts unread message rows other than this id in the conversation.
     */
    @Query("SELECT COUNT(*) FROM chats WHERE id <> :id AND chatId = :ownerId AND isRead = 0")
    abstract fun countUnread(id: String, ownerId: String): Int

    /**
     * Spans all conversations, newest first.
     */
    @Query("SELECT * FROM chats ORDER BY sendAt DESC LIMIT :pageSize")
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
     * Marks the conversation's messages read; text and sendAt stay.
     */
    @Query("UPDATE chats SET isRead = 1 WHERE chatId = :chatId")
    abstract fun clearUnread(chatId: String)

    /**
     * Empties the conversation's message contents and sets sendAt to 0, so its rows sort last and
     * fall outside sendAt < time in queryBefore.
     */
    @Query("UPDATE chats SET text = '', webMessage = NULL, mediaInfo = NULL, sendAt = 0, atUsers = NULL, isRead = 1 WHERE chatId = :chatId")
    abstract fun clearMessages(chatId: String)

    /**
     * Like clearMessages but keeps the given text; sendAt is still zeroed.
     */
    @Query("UPDATE chats SET text = :last, webMessage = NULL, mediaInfo = NULL, atUsers = NULL, isRead = 1, sendAt = 0 WHERE chatId = :chatId")
    abstract fun updateLastMessage(chatId: String, last: String)

    /**
     * An empty set deletes nothing.
     */
    @Query("DELETE FROM chats WHERE chatId IN (:chatIds)")
    abstract fun removeChats(chatIds: Set<String>)

    /**
     * Writes name as the text of the conversation's rows; a null name stores NULL.
     */
    @Query("UPDATE chats SET text = :name WHERE chatId = :chatId")
    abstract fun updateName(chatId: String, name: String?)
}
