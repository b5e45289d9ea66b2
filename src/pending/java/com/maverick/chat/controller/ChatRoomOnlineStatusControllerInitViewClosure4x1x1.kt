/*
 * Callback that casts its stored receiver to ChatRoomOnlineStatusController and shows that
 * controller's progress dialog.
 */
package com.maverick.chat.controller

/**
 * 未加入房间
 */
class ChatRoomOnlineStatusControllerInitViewClosure4x1x1(
    private val receiver: Any?
) : () -> Unit {
    override fun invoke() {
        (receiver as ChatRoomOnlineStatusController).progressDialog.show()
    }
}
