/*
 * Passes a NetworkError straight to the header's onJoinRoomFailed, the same as the 1x4 closure.
 */
package com.maverick.chat.widget

import com.maverick.base.http.Errors

internal class ViewChatRoomGroupHeaderJoinRoomClickClosure1x1(val header: ViewChatRoomGroupHeader) :
    (Errors.NetworkError) -> Unit {
    override fun invoke(n: Errors.NetworkError) {
        header.onJoinRoomFailed(n)
    }

}
