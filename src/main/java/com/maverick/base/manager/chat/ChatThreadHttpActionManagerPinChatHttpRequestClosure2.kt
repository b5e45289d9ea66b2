/*
 * Stateless no-op callback; invoking it takes no arguments and does nothing.
 */
package com.maverick.base.manager.chat

object ChatThreadHttpActionManagerPinChatHttpRequestClosure2 : () -> Unit {
    override fun invoke() {

    }
}
