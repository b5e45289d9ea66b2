/*
 * Seats a given user in the room: it builds a seat for that user, copies the manager's current
 * room with that seat set, registers the captured rtc uid as a speaker, then posts a RoomSeatEvent
 * on RxBus. The rebuilt room travels only in the event and is not assigned back to the manager
 * here.
 */
package com.maverick.room.ext

import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.room.manager.RoomViewActionManager
import app.event.RoomSeatEvent

class RoomViewActionManagerExtAddGhostsToRoomClosure1x3x1(
    private val manager: RoomViewActionManager,
    private val rtcUid: Int
) : (LobbyProto.UserPB) -> Unit {
    override fun invoke(inUserPB: LobbyProto.UserPB) {
        val seatPB = LobbyProto.SeatPB.newBuilder().apply {
            user = inUserPB
            // Wall-clock milliseconds, so a seat built later gets a larger seqId unless the device
            // clock moves backwards.
            seqId = System.currentTimeMillis()
            seatType = 1
        }.build()

        val roomPB = LobbyProto.RoomPB.newBuilder(manager.roomManager.roomPB).apply {
            seat = seatPB
        }.build()

        manager.roomManager.rtcManager.addSpeakers(rtcUid.toLong(), true)

        RxBus.get().subject.onNext(RoomSeatEvent(roomPB, inUserPB))
    }
}
