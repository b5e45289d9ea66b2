/*
 * Given a user list, asks the room UI service to open the room screenshot screen with the
 * activity, its photoInfo's room id, the list and photoInfo.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.modules.RoomUIModule
import com.maverick.base.proto.LobbyProto

internal class RoomPhotoShareActivityOnLaunchScreenshotClosure1x1(private val activity: RoomPhotoShareActivity):Function1<LobbyProto.UserList, Unit> {
    override fun invoke(userList: LobbyProto.UserList) {
        RoomUIModule.getService().launchRoomScreenshotAct(
            activity,
            activity.photoInfo.roomId, userList, activity.photoInfo
        )
    }

}
