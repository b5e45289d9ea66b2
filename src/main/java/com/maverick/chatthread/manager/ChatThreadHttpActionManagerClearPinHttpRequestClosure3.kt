/*
 * No-op failure callback that ignores the Throwable it receives.
 */
package com.maverick.chatthread.manager

internal object ChatThreadHttpActionManagerClearPinHttpRequestClosure3 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {}
}
