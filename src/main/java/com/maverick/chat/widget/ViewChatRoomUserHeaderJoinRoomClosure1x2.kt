/*
 * Adapts header.onJoinSuccess into a (RoomPB) -> Unit callback and hands over the RoomPB it is
 * given.
 */
package com.maverick.chat.widget

import com.maverick.base.proto.LobbyProto

class ViewChatRoomUserHeaderJoinRoomClosure1x2(private val header: ViewChatRoomUserHeader) : (LobbyProto.RoomPB) -> Unit {
    override fun invoke(pb: LobbyProto.RoomPB) {
        header.onJoinSuccess(pb)
    }
}
