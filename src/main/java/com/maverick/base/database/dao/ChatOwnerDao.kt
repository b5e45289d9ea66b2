/*
 * Room DAO for chat_owner rows, adding a lookup by chatId to BaseDao's insert, update and delete.
 */
package com.maverick.base.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.maverick.base.database.base.BaseDao
import com.maverick.base.database.entity.ChatOwner

/**
 * ClassName: ChatOwnerDao
 */
@Dao
abstract class ChatOwnerDao : BaseDao<ChatOwner>() {
    /**
     * Null when no row has this chatId.
     */
    @Query("SELECT * FROM chat_owner WHERE chatId = :chatId")
    abstract fun findByChatId(chatId: String): ChatOwner?
}
