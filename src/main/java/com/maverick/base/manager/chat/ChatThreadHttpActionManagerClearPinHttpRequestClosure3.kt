package com.maverick.base.manager.chat

/**
 * No-op failure callback used by clearPinHttpRequest.
 */
internal object ChatThreadHttpActionManagerClearPinHttpRequestClosure3 : (Throwable) -> Unit {
    /**
     * Swallows the throwable, so a failure here is only logged.
     */
    override fun invoke(it: Throwable) {
    }
}
