/*
 * No-op callback that accepts a friend UserList and does nothing.
 */
package com.maverick.common.viewmodel

import com.maverick.base.proto.LobbyProto

object UserProfileViewModelFetchFriendListClosure : (LobbyProto.UserList) -> Unit {
    override fun invoke(it: LobbyProto.UserList) {
    }

}
