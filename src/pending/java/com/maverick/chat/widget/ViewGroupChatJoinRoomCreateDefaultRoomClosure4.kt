/*
 * Acts as a success callback that hands the received LobbyProto.RoomPB unchanged to
 * receiver.onCreateRoomSuccess each time it is invoked.
 */
package com.maverick.chat.widget

import com.maverick.base.proto.LobbyProto
import kotlin.jvm.functions.Function1

class ViewGroupChatJoinRoomCreateDefaultRoomClosure4(val receiver: ViewGroupChatJoinRoom) :
    Function1<LobbyProto.RoomPB, Unit> {
    override fun invoke(roomPB: LobbyProto.RoomPB) {
        receiver.onCreateRoomSuccess(roomPB)
    }
}
