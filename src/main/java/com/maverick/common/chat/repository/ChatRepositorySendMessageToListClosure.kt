/*
 * A callback that takes a chat id and owner id and does nothing.
 */
package com.maverick.common.chat.repository

internal object ChatRepositorySendMessageToListClosure : (Int, String) -> Unit {
    override fun invoke(chatId: Int, ownerId: String) {}
}
