/*
 * Stores the fetched UserPB in the view model's userPbLiveData and ignores the User entity.
 */
package com.maverick.chatd.viewmodel

import com.maverick.base.database.entity.User
import com.maverick.base.proto.LobbyProto

internal class ChatRoomViewModelGetUserInfoClosure1x1(private val model: ChatRoomViewModel) : (User, LobbyProto.UserPB) -> Unit {
    override fun invoke(user: User, userPb: LobbyProto.UserPB) {
        // Uses setValue with no thread check, so it must run on the main thread.
        model.userPbLiveData.value = userPb
    }
}
