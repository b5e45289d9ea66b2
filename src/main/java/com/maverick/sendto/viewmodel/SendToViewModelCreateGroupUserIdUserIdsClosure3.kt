/*
 * Maps a LobbyProto.UserPB to its uid string, with no other checks.
 */
package com.maverick.sendto.viewmodel

import com.maverick.base.proto.LobbyProto

class SendToViewModelCreateGroupUserIdUserIdsClosure3 : Function1<LobbyProto.UserPB, String> {
    override fun invoke(it: LobbyProto.UserPB) = it.uid
}
