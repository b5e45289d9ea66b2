/*
 * Forwards a no-argument callback to the header's onWhenNotInAnyRoom.
 */
package com.maverick.chat.widget

internal class ViewChatRoomGroupHeaderCreateDefaultRoomClosure3(val header: ViewChatRoomGroupHeader) :
    () -> Unit {
    override fun invoke() {
        header.onWhenNotInAnyRoom()
    }
}
