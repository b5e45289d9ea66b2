package com.maverick.profile.entity

import com.maverick.base.proto.LobbyProto

/**
 * The list defaults to the empty proto instance, not null.
 */
class UserListProfileItem(var userId: String = "", var userList: LobbyProto.UserList = LobbyProto.UserList.getDefaultInstance()) : ProfileItem(
    TYPE_USER_LIST) {
}
