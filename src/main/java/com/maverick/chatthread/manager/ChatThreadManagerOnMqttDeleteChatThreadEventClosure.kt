/*
 * Coroutine body that handles an MQTT delete-chat-thread event by removing the chat named by the
 * event's chatId from the database.
 */
package com.maverick.chatthread.manager

import com.maverick.base.event.MqttDeleteChatThreadEvent
import kotlinx.coroutines.CoroutineScope

internal class ChatThreadManagerOnMqttDeleteChatThreadEventClosure(
    private val event: MqttDeleteChatThreadEvent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ChatThreadManager.deleteChatFromDB(event.chatId)
    }
}
