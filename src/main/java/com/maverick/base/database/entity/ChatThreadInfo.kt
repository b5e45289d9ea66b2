/*
 * Room row for a chat thread, unique per chatId and chatType pair, holding ordering data (pin,
 * sortKey, sortTime), latest-message and read markers, and tag details; it is also Serializable so
 * it can be passed whole.
 */
package com.maverick.base.database.entity

import androidx.room.Entity
import androidx.room.Index

import java.io.Serializable

@Entity(
    tableName = "chat_thread_info", indices = [Index(value = ["chatId", "chatType"], unique = true)]
)
open class ChatThreadInfo(
    var chatId: String = "",
    var chatType: Int = 1,
    var serverMessageId: String = "",
    var clientMessageId: String = "",
    var sortKey: String = "",
    var pin: Boolean = false,
    var sortTime: Long = 0,
    var lastChatSendAt: Long = 0,
    var lastChatMessageType: Int = 0,
    var msgIdServerRead: String = "",
    var msgIdServerOthersRead: String = "",
    var latestTag: String = "",
    var latestTagType: Int = 0,
    var latestTagMessageId: String = "",
    var latestPartyTime: Long = 0
) : Serializable {
    /**
     * Both checks compare lastChatMessageType with a fixed type code; the default of 0 matches
     * neither.
     */
    fun isLastChatMyDeleteMsg(): Boolean {
        return lastChatMessageType == 56
    }

    fun isMyDeleteChatThread(): Boolean {
        return lastChatMessageType == 65
    }
}
