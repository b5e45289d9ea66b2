package com.maverick.room.delegate

import android.content.Context
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.proto.LobbyProto
import community.banner.GameListCache

interface RoomLaunchListener {

    fun getContextToUse(): Context


    /**
     * Default launch treats the room as coming from a deeplink; a launch from the lobby counts as
     * one from a notification.
     */
    fun onCreateRoomSuccess(
        room: LobbyProto.RoomPB,
        enterActivity: String = "",
        fromClient: Boolean = true,
        fromSearch: Boolean = false,
        fromLobby : Boolean = false,
        launchDiscovery: Boolean = false,
        requestUserId : String = ""
    ) {
        // Moves game 3 to the front of the cached list before launching.
        GameListCache.moveGameToFront(3)
        RoomUIModule.service.launchRoom(
            getContextToUse(),
            room,
            fromNoti = fromLobby,
            fromDeepLink = true
        )
    }

}
