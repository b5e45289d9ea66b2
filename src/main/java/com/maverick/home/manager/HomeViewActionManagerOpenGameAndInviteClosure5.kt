/*
 * Takes a RoomPB: moves a game to the front of the game list cache, opens the room through the
 * manager for the invited user, then reports room entry and the invite.
 */
package com.maverick.home.manager

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp as InviteAmp
import com.maverick.base.thirdparty.amplitude.RoomAmp
import community.banner.GameListCache

internal class HomeViewActionManagerOpenGameAndInviteClosure5(
        private val manager: HomeViewActionManager,
        private val userIdWillInvited: String
) : Function1<LobbyProto.RoomPB, Unit> {
    override fun invoke(it: LobbyProto.RoomPB) {
        GameListCache.moveGameToFront(3)
        manager.initiativeOpenRoom(it,userIdWillInvited)
        // Room details for the report come from RoomAmpInfo.fromRoom on the same RoomPB that was
        // opened.
        RoomAmp.reportEnterRoom("InApp", "StartOwnRoom_FriendsOnline", RoomAmpInfo.fromRoom(it))
        // InviteAmp is ShareAmp under its import alias.
        InviteAmp.reportInviteToRoomInApp(userIdWillInvited, "Call", "homepage")
    }
}
