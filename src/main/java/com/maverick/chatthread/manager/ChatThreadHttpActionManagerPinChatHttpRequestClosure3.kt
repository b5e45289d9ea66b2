/*
 * A callback that takes a Throwable and ignores it.
 */
package com.maverick.chatthread.manager

internal object ChatThreadHttpActionManagerPinChatHttpRequestClosure3 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
