/*
 * Forwards a no-argument callback to the header's onJoinRoomWithRejoinCanceled.
 */
package com.maverick.chat.widget

internal class ViewChatRoomGroupHeaderJoinRoomClickClosure1x2(val header: ViewChatRoomGroupHeader) :
    () -> Unit {
    override fun invoke() {
        header.onJoinRoomWithRejoinCanceled()
    }
}
