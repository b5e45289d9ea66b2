/*
 * Forwards the given Errors.NetworkError to receiver.onJoinRoomFailed, the same behaviour as
 * ViewGroupChatJoinRoomJoinRoomClickClosure1x4.
 */
package com.maverick.chat.widget

import com.maverick.base.http.Errors
import kotlin.jvm.functions.Function1

class ViewGroupChatJoinRoomJoinRoomClickClosure1x1(val receiver: ViewGroupChatJoinRoom) :
    Function1<Errors.NetworkError, Unit> {
    override fun invoke(e: Errors.NetworkError) {
        receiver.onJoinRoomFailed(e)
    }
}
