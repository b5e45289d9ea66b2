package com.maverick.room_ui.manager

import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.data.room_elements.Seat

internal class RoomViewActionManagerImplOnFollowClickClosure(
    private val seat: Seat,
    private val manager: RoomViewActionManagerImpl
) : Function1<LobbyProto.UserPB, Unit> {

    override fun invoke(it: LobbyProto.UserPB) {
        // The callback's user argument is ignored; the captured seat is what gets followed.
        manager.roomManager2.followSeat(this.seat)
    }
}
