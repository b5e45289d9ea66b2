/*
 * Forwards a no-argument callback to onJoinRoomWithRejoinCanceled, matching the 1x2 closure.
 */
package com.maverick.chat.widget

internal class ViewChatRoomGroupHeaderJoinRoomClickClosure1x5(
    val header: ViewChatRoomGroupHeader
) :
    () -> Unit {
    override fun invoke() {
        header.onJoinRoomWithRejoinCanceled()
    }
}
