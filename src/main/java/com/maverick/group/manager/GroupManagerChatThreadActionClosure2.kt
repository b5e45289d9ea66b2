/*
 * Fetches the chat-thread action from the chat-thread module's service anew on every invocation;
 * the result may be null.
 */
package com.maverick.group.manager

import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.chatthread.ChatThreadAction

internal object GroupManagerChatThreadActionClosure2 : Function0<ChatThreadAction?> {
    override fun invoke(): ChatThreadAction? =
        ChatThreadModule.getService().getChatThreadAction()
}
