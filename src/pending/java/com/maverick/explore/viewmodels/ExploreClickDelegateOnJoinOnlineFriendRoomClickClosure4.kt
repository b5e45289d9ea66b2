/*
 * Given the RoomPB passed in, resets the delegate's top slide view with false, then logs an InApp
 * analytics event whose name depends on how the room was suggested.
 */
package com.maverick.explore.viewmodels

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.common.explore.data.ExplorePublicRoom
import analytics.AmpTracker

class ExploreClickDelegateOnJoinOnlineFriendRoomClickClosure4(
    private val delegate: ExploreClickDelegate,
    private val hallOnlineRoom: ExplorePublicRoom
) : (LobbyProto.RoomPB) -> Unit {

    override fun invoke(it: LobbyProto.RoomPB) {
        ExploreClickDelegate.handleTopSlideView2(delegate, false)
        // Checks run in order, so a room that is both trending and friendship logs
        // SuggestedRoom_Trending, and a blank tag falls through to the JoinFriendsRoom name.
        val name = if (hallOnlineRoom.isTrending()) "SuggestedRoom_Trending" else if (hallOnlineRoom.isFriendship()) "activity_suggested_room_friendship_index" else if (!hallOnlineRoom.tag().isBlank()) "OnlineFollowing_JoinVia_HomePage" else "OnlineFollowing_JoinVia_HomePage_JoinFriendsRoom"
        val roomAmpInfo = RoomAmpInfo.fromRoom(it)
        AmpTracker.track("InApp", name, roomAmpInfo)
    }
}
