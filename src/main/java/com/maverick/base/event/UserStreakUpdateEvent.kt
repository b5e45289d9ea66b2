/*
 * Pairs a User entity with a UserPB, and userId reads user.uid on each access.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto

data class UserStreakUpdateEvent(val user: User, val userPbMqttNotify: LobbyProto.UserPB) {
    val userId get() = user.uid
}
