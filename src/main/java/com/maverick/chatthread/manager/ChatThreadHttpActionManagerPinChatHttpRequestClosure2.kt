/*
 * A no-argument callback that does nothing when invoked.
 */
package com.maverick.chatthread.manager

internal object ChatThreadHttpActionManagerPinChatHttpRequestClosure2 : () -> Unit {
    override fun invoke() {
    }
}
