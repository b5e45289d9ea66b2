/*
 * Reports an accepted-call room entry like Closure1x2, but calls reportEnterRoom without the
 * pop-up party room flag.
 */
package com.maverick.main.ext

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp

object MainActivityExtEnterRoomIfRoomIdAvailableClosure1x5 : (LobbyProto.RoomPB) -> Unit {
    override fun invoke(room: LobbyProto.RoomPB) {
        RoomAmp.reportEnterRoom("Call", "AcceptCall", RoomAmpInfo.fromRoom(room))
    }
}
