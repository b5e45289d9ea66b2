/*
 * Forwards the given Errors.NetworkError unchanged to receiver.onJoinRoomFailed, exactly as
 * ViewGroupChatJoinRoomJoinRoomClickClosure1x1 does.
 */
package com.maverick.chat.widget

import com.maverick.base.http.Errors
import kotlin.jvm.functions.Function1

class ViewGroupChatJoinRoomJoinRoomClickClosure1x4(val receiver: ViewGroupChatJoinRoom) :
    Function1<Errors.NetworkError, Unit> {
    override fun invoke(e: Errors.NetworkError) {
        receiver.onJoinRoomFailed(e)
    }
}
