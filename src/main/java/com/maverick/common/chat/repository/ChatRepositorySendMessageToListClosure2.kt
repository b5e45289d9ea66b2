/*
 * A callback that takes no arguments and does nothing when called.
 */
package com.maverick.common.chat.repository

internal object ChatRepositorySendMessageToListClosure2 : () -> Unit {
    override fun invoke() {}
}
