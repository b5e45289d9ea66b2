/*
 * Room DAO for chat_thread rows: lookup by chatId, the row with the highest serverMessageId, every
 * row, and deletion by chatId, on top of BaseDao's writes.
 */
package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.ChatThreadInfo

/**
 * ClassName: ChatThreadInfoDao
 */
@Dao
abstract class ChatThreadInfoDao : BaseDao<ChatThreadInfo>() {

    /**
     * Looks up the thread of one chat.
     */
    @Query("SELECT * FROM chat_thread WHERE chatId = :chatId LIMIT 1")
    abstract fun findById(chatId: String): ChatThreadInfo?

    @Query("SELECT * FROM chat_thread ORDER BY serverMessageId DESC LIMIT 1")
    abstract fun findFirst(): ChatThreadInfo?

    @Query("SELECT * FROM chat_thread")
    abstract fun queryAll(): List<ChatThreadInfo>

    /**
     * Deletes every row with this chatId; no error when there are none.
     */
    @Query("DELETE FROM chat_thread WHERE chatId = :chatId")
    abstract fun removeByChatId(chatId: String)

}
