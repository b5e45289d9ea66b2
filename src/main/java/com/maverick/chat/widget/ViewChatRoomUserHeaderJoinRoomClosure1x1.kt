/*
 * No-argument callback that calls header.onWhenNotInAnyRoom each time it is invoked.
 */
package com.maverick.chat.widget

class ViewChatRoomUserHeaderJoinRoomClosure1x1(private val header: ViewChatRoomUserHeader) : () -> Unit {
    override fun invoke() {
        header.onWhenNotInAnyRoom()
    }

}
