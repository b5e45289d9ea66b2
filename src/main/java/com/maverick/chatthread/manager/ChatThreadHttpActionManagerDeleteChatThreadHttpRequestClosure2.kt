/*
 * No-op success callback: invoking it does nothing at all.
 */
package com.maverick.chatthread.manager

internal object ChatThreadHttpActionManagerDeleteChatThreadHttpRequestClosure2 : () -> Unit {
    override fun invoke() {}
}
