/*
 * Wraps a Chat and exposes chatId and fromUserId as getters that read the chat again on each
 * access.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.Chat

class MqttDeleteChatThreadEvent(val chat: Chat){

    val chatId: String
        get() = chat.chatId

    /**
     * A null fromUserId on the chat is returned as an empty string.
     */
    val fromUserId: String
        get() = chat.fromUserId?:""


}
