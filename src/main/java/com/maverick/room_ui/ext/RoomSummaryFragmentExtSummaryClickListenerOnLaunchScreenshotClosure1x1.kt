/*
 * Callback that receives a user list and opens the room screenshot screen with the fragment's room
 * id and its group picture info, if there is any.
 */
package com.maverick.room_ui.ext

import com.maverick.base.modules.RoomUIModule
import com.maverick.base.proto.LobbyProto
import com.maverick.room_ui.fragment.RoomSummaryFragment

internal class RoomSummaryFragmentExtSummaryClickListenerOnLaunchScreenshotClosure1x1(private val fragment: RoomSummaryFragment) : (LobbyProto.UserList) -> Unit {
    override fun invoke(userList: LobbyProto.UserList) {
        RoomUIModule.getService().launchRoomScreenshotFragment(fragment.getRoomId(), userList, fragment.getGroupPicInfo())
    }
}
