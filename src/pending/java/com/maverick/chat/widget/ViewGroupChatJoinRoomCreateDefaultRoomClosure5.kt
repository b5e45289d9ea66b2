/*
 * Passes the received Throwable unchanged to receiver.onCreateRoomFailed when invoked.
 */
package com.maverick.chat.widget

import kotlin.jvm.functions.Function1

class ViewGroupChatJoinRoomCreateDefaultRoomClosure5(val receiver: ViewGroupChatJoinRoom) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        receiver.onCreateRoomFailed(e)
    }
}
