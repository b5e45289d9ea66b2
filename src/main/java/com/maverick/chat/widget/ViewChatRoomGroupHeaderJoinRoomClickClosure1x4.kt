/*
 * Passes a NetworkError straight to the header's onJoinRoomFailed, the same handling as the 1x1
 * closure.
 */
package com.maverick.chat.widget

import com.maverick.base.http.Errors

internal class ViewChatRoomGroupHeaderJoinRoomClickClosure1x4(val header: ViewChatRoomGroupHeader) :
    (Errors.NetworkError) -> Unit {
    override fun invoke(n: Errors.NetworkError) {
        header.onJoinRoomFailed(n)
    }

}
