/*
 * No-argument callback that calls header.onJoinRoomWithRejoinCanceled when invoked.
 */
package com.maverick.chat.widget

class ViewChatRoomUserHeaderJoin1on1PartyClosure4(private val header: ViewChatRoomUserHeader) : () -> Unit {
    override fun invoke() {
        header.onJoinRoomWithRejoinCanceled()
    }

}
