/*
 * Plain event holding a read-only List of LobbyProto.UserPB values passed at construction.
 */
package com.maverick.base.event

import com.maverick.base.proto.LobbyProto

class FollowAllEvent(val userList: List<LobbyProto.UserPB>)
