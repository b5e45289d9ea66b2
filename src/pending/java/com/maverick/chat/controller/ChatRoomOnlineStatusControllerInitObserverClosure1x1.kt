/*
 * Observer callback that ignores the emitted Boolean and rebinds the controller's user status with
 * null.
 */
package com.maverick.chat.controller

class ChatRoomOnlineStatusControllerInitObserverClosure1x1(
    private val controller: ChatRoomOnlineStatusController
) : (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {
        controller.bindUserStatus(null)
    }
}
