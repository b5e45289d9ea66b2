/*
 * Forwards a Throwable to the header's onCreateRoomFailed without handling it here.
 */
package com.maverick.chat.widget

internal class ViewChatRoomGroupHeaderCreateDefaultRoomClosure5(val header: ViewChatRoomGroupHeader) :
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        header.onCreateRoomFailed(e)
    }


}
