package com.maverick.base.event

import com.maverick.base.proto.LobbyProto

/**
 * Posted after a user's profile was fetched from the server and stored; carries the fresh profile.
 */
data class UserInfoEvent(val user: LobbyProto.UserPB)
