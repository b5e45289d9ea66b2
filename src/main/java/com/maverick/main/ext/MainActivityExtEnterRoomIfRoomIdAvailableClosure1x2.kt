/*
 * Reports a room entry with source "Call" and action "AcceptCall" for the given room. It passes
 * along the isPopUpPartyRoom flag captured at construction.
 */
package com.maverick.main.ext

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp

class MainActivityExtEnterRoomIfRoomIdAvailableClosure1x2(private val isPopUpPartyRoom:Boolean):(LobbyProto.RoomPB)->Unit {
    override fun invoke(room: LobbyProto.RoomPB) {
        RoomAmp.reportEnterRoom("Call", "AcceptCall", RoomAmpInfo.fromRoom(room), isPopUpPartyRoom)
    }
}
