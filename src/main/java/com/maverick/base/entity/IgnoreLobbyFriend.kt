/*
 * Wraps one user proto as an IgnoreType; userId reads uid on each access.
 */
package com.maverick.base.entity

import com.maverick.base.proto.LobbyProto

class IgnoreLobbyFriend(val userPB: LobbyProto.UserPB) : IgnoreType() {
    val userId: String
        get() {
            return userPB.uid
        }
}
