/*
 * Upserts a batch of chats into the local chat table, keyed by each chat's server message id, but
 * only while that chat has fewer than 30 cached rows.
 */
package com.maverick.common.chat.repository

import com.maverick.base.database.entity.Chat
import kotlinx.coroutines.CoroutineScope

internal class ChatRepositorySaveOnlineUserChatsInDbClosure2(
    private val newChats: List<Chat>,
    private val repository: ChatRepository
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The count uses the first chat's chatId, so newChats are expected to share one chat; an
        // empty list counts as 0 and the loop does nothing.
        val size = if (newChats.isNotEmpty()) {
            repository.db.chatDao().queryAllByOwner(newChats[0].chatId)?.size ?: 0
        } else {
            0
        }
        // Only store the chats while fewer than 30 are cached locally for this chat
        if (size < 30) {
            newChats.forEach {
                // Each messageIdServer must be non-null or this throws.
                if (repository.db.chatDao().findByGroup(it.messageIdServer!!) == null) {
                    repository.db.chatDao().insert(it)
                } else {
                    repository.db.chatDao().update(it)
                }
            }
        }
    }
}
