package com.maverick.common.room.viewmodel

import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Chat
import com.maverick.base.util.AppContextHolder

// Removes a chat that failed to send from the local database.
class GameRoomChatViewModelDeleteFailChatClosure1x1(private val chat: Chat) : suspend () -> Unit {
    override suspend fun invoke() {
        val roomChatDao =
            AppRoomDatabase.getInstance(AppContextHolder.app()).chatDao()
        // A null messageIdClient is passed as an empty string, so the delete call still runs
        // instead of failing on null.
        roomChatDao.deleteByMessageIdClient(chat.messageIdClient ?: "")
    }
}
