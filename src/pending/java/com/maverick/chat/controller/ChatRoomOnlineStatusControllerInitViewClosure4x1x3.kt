/*
 * Failure callback that takes a NetworkError, ignores its details, and dismisses the progress
 * dialog of the receiver cast to the controller.
 */
package com.maverick.chat.controller

import com.maverick.base.http.Errors

class ChatRoomOnlineStatusControllerInitViewClosure4x1x3(
    private val receiver: Any?
) : (Errors.NetworkError) -> Unit {
    override fun invoke(networkError: Errors.NetworkError) {
        (receiver as ChatRoomOnlineStatusController).progressDialog.dismiss()
    }
}
