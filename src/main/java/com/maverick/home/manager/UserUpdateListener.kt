package com.maverick.home.manager

import com.maverick.base.proto.LobbyProto

interface UserUpdateListener {
    /**
     * The flag passed here comes with the user update itself.
     */
    fun onUserUpdated(user: LobbyProto.UserPB, flag: Boolean)
}
