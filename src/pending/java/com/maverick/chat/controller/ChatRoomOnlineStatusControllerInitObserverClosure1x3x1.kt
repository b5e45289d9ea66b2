/*
 * Observer callback for a nullable UserPB that logs a trace line, then passes the received value,
 * which may be null, to the controller's bindUserStatus.
 */
package com.maverick.chat.controller

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.Logger

class ChatRoomOnlineStatusControllerInitObserverClosure1x3x1(
    private val controller: ChatRoomOnlineStatusController
) : (LobbyProto.UserPB?) -> Unit {
    override fun invoke(it: LobbyProto.UserPB?) {
        Logger.log("initObserver===>ChatRoomViewModel==>getUserInfo()")
        controller.bindUserStatus(it)
    }
}
