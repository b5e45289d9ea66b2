/*
 * No-argument callback that forwards to header.onJoinRoomWithRejoinCanceled when invoked.
 */
package com.maverick.chat.widget

class ViewChatRoomUserHeaderJoinRoomClosure1x4(private val header: ViewChatRoomUserHeader) : () -> Unit {
    override fun invoke() {
        header.onJoinRoomWithRejoinCanceled()
    }

}
