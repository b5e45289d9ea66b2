/*
 * Event that wraps a lobby user proto and reads userId from the proto's uid on every access.
 */
package com.maverick.base.event

import com.maverick.base.proto.LobbyProto

data class FollowingOnlineEvent(val user: LobbyProto.UserPB) {
    val userId: String get() = user.uid
}
