package com.maverick.common.utils.popwin

import com.maverick.base.proto.LobbyProto

/** Posted on the RxBus after a speak invite was accepted; [room] is the room the server returned. */
class RoomJoinedEvent(val room: LobbyProto.RoomPB)
