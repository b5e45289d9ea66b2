package com.maverick.group.manager

import com.maverick.base.modules.ChatThreadModule

/**
 * Nullable result: callers must handle the case where the chat thread service exposes no action.
 */
internal object GroupManagerChatThreadActionClosure2 : Function0<ChatThreadModule.ChatThreadAction?> {
    override fun invoke(): ChatThreadModule.ChatThreadAction? =
        ChatThreadModule.getService().chatThreadAction
}
