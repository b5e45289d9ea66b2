/*
 * Calls receiver.onJoinRoomWithRejoinCanceled when invoked, the same behaviour as
 * ViewGroupChatJoinRoomJoinRoomClickClosure1x2.
 */
package com.maverick.chat.widget

import kotlin.jvm.functions.Function0

class ViewGroupChatJoinRoomJoinRoomClickClosure1x5(val receiver: ViewGroupChatJoinRoom) : Function0<Unit> {

    override fun invoke() {
        receiver.onJoinRoomWithRejoinCanceled()
    }

}
