/*
 * Forwards a created LobbyProto.RoomPB unchanged to the header's onCreateRoomSuccess, keeping only
 * the header reference.
 */
package com.maverick.chat.widget

import com.maverick.base.proto.LobbyProto

internal class ViewChatRoomGroupHeaderCreateDefaultRoomClosure4(val header: ViewChatRoomGroupHeader) :
    (LobbyProto.RoomPB) -> Unit {
    override fun invoke(room: LobbyProto.RoomPB) {
        header.onCreateRoomSuccess(room)
    }
}
