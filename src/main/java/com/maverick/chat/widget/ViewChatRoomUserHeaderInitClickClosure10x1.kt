/*
 * Shared no-op callback: invoking it has no effect and returns Unit.
 */
package com.maverick.chat.widget

object ViewChatRoomUserHeaderInitClickClosure10x1 : () -> Unit {
    override fun invoke() {
    }
}
