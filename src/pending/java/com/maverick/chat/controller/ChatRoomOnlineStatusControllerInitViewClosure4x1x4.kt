/*
 * No-argument callback that dismisses the progress dialog of the receiver, cast to
 * ChatRoomOnlineStatusController.
 */
package com.maverick.chat.controller

class ChatRoomOnlineStatusControllerInitViewClosure4x1x4(
    private val receiver: Any?
) : () -> Unit {
    override fun invoke() {
        (receiver as ChatRoomOnlineStatusController).progressDialog.dismiss()
    }
}
