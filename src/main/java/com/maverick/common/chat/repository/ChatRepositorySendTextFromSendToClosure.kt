/*
 * Callback that takes a day number and owner id and queues a text chat task carrying the captured
 * message for that chat.
 */
package com.maverick.common.chat.repository

import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.TextChatParam

internal class ChatRepositorySendTextFromSendToClosure(
    private val message: String
) : (Int, String) -> Unit {
    override fun invoke(dayNumber: Int, ownerId: String) {
        TextChatParam().let { param ->
            param.setChatId(dayNumber, ownerId)
            param.text = message
            MsgTaskManager.sendTask(param)
        }
    }
}
