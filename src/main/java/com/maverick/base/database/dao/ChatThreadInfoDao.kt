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
     * Looks up by threadId.
     */
    @Query("SELECT * FROM chatThreadInfos WHERE threadId = :id")
    abstract fun findById(id: String): ChatThreadInfo?

    @Query("SELECT * FROM chatThreadInfos ORDER BY latestReplyTime DESC LIMIT 1")
    abstract fun findFirst(): ChatThreadInfo?

    @Query("SELECT * FROM chatThreadInfos")
    abstract fun queryAll(): List<ChatThreadInfo>

    /**
     * Removes every thread of the chat.
     */
    @Query("DELETE FROM chatThreadInfos WHERE chatId = :chatId")
    abstract fun removeByChatId(chatId: String)

}
