/*
 * Event carrying the LobbyProto users in peopleYouMayKnow.
 */
package com.maverick.common.home

import com.maverick.base.proto.LobbyProto

data class PopUpAddYourMayKnowFriendsEvent(
    val peopleYouMayKnow: List<LobbyProto.UserPB>,
)
