/*
 * Forwards a no-argument callback to the header's onCreateRoomWithRejoinConfirmed, keeping no
 * other state.
 */
package com.maverick.chat.widget

internal class ViewChatRoomGroupHeaderCreateDefaultRoomClosure2(val header: ViewChatRoomGroupHeader) :
    () -> Unit {
    override fun invoke() {
        header.onCreateRoomWithRejoinConfirmed()
    }
}
