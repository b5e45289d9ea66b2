/*
 * No-argument callback that forwards to the header's onWhenNotInAnyRoom when invoked.
 */
package com.maverick.chat.widget

class ViewChatRoomUserHeaderJoin1on1PartyClosure(private val header: ViewChatRoomUserHeader) : () -> Unit {
    override fun invoke() {
        header.onWhenNotInAnyRoom()
    }
}
