/*
 * A callback that takes index, shared user and chat type and ignores them.
 */
package com.maverick.common.chat.repository

internal object ChatRepositorySendMessageToListClosure3 : (Int, Int, Int) -> Unit {
    override fun invoke(index: Int, sharedUserID: Int, chatType: Int) {}
}
