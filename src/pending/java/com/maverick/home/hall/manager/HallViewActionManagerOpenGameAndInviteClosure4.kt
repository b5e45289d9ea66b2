/*
 * Success callback for opening a game room to invite a user: it sets the chat mode to 3, launches
 * the room with the invitee's id, then tracks StartOwnRoom_FriendsOnline.
 */
package com.maverick.home.hall.manager

import analytics.AmpTracker
import chat.ChatIdInfo
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto

class HallViewActionManagerOpenGameAndInviteClosure4(
    manager: HallViewActionManager,
    userIdWillInvited: String
) : Function1<LobbyProto.RoomPB, Unit> {
    private val manager = manager
    private val userIdWillInvited = userIdWillInvited
    override fun invoke(room: LobbyProto.RoomPB) {
        // setMode runs before launchGameRoom, so the mode is already set when the launch executes.
        ChatIdInfo.setMode(3)
        manager.launchGameRoom(room, userIdWillInvited)
        AmpTracker.trackEvent("InApp", "StartOwnRoom_FriendsOnline", RoomAmpInfo.fromRoom(room))
    }
}
