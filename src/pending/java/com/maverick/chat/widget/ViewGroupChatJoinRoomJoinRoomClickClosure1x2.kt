/*
 * Calls receiver.onJoinRoomWithRejoinCanceled when invoked; it takes no arguments and returns
 * Unit.
 */
package com.maverick.chat.widget

import kotlin.jvm.functions.Function0

class ViewGroupChatJoinRoomJoinRoomClickClosure1x2(val receiver: ViewGroupChatJoinRoom) : Function0<Unit> {

    override fun invoke() {
        receiver.onJoinRoomWithRejoinCanceled()
    }

}
