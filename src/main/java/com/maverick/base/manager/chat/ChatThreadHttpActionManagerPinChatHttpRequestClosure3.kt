/*
 * Stateless no-op error callback; it accepts a Throwable and ignores it.
 */
package com.maverick.base.manager.chat

object ChatThreadHttpActionManagerPinChatHttpRequestClosure3 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }
}
