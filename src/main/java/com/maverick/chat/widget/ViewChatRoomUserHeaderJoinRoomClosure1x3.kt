/*
 * Adapts header.onJoinRoomFailed into a (NetworkError) -> Unit callback and forwards the error as
 * is.
 */
package com.maverick.chat.widget

import com.maverick.base.http.Errors

class ViewChatRoomUserHeaderJoinRoomClosure1x3(private val header: ViewChatRoomUserHeader) : (Errors.NetworkError) -> Unit {
    override fun invoke(e: Errors.NetworkError) {
        header.onJoinRoomFailed(e)
    }

}
