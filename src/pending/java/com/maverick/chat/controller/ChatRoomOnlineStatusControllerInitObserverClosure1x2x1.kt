/*
 * Observer callback for a nullable User that discards the value and calls the controller's
 * bindUserStatus with null.
 */
package com.maverick.chat.controller

import com.maverick.base.database.entity.User

class ChatRoomOnlineStatusControllerInitObserverClosure1x2x1(
    private val controller: ChatRoomOnlineStatusController
) : (User?) -> Unit {
    override fun invoke(it: User?) {
        controller.bindUserStatus(null)
    }

}
