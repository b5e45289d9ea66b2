/*
 * Runs when a room join succeeds: it logs a debug line under the controller's tag, then tracks an
 * event with source "InApp", page "Group_Live_Rooms" and the joined room's info.
 */
package com.maverick.chat.controller

import analytics.AmpTracker
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.Logger

class ChatGroupRoomsEntryControllerInitViewsClosure1x2x1x1x1(
    private val controller: ChatGroupRoomsEntryController
) : (LobbyProto.RoomPB) -> Unit {
    override fun invoke(it: LobbyProto.RoomPB) {
        Logger.d(ChatGroupRoomsEntryController.TAG, "onJoinSuccess() called")
        val source = "InApp"
        val page = "Group_Live_Rooms"
        AmpTracker.trackEvent(
            source,
            page,
            RoomAmpInfo.fromRoom(it)
        )
    }
}
