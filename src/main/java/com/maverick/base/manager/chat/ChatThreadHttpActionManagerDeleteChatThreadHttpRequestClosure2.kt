package com.maverick.base.manager.chat

/**
 * No-op success callback used by deleteChatThreadHttpRequest.
 */
internal object ChatThreadHttpActionManagerDeleteChatThreadHttpRequestClosure2 : () -> Unit {
    /**
     * Does nothing, so callers can pass it when they need no success handling.
     */
    override fun invoke() {
    }
}
