/*
 * Orders SeatPB messages by ascending seqId, the same rule as SeatOrderComparator.
 */
package com.maverick.room_ui.adapter

import com.maverick.base.proto.LobbyProto

class SeatSeqIdComparator : Comparator<LobbyProto.SeatPB> {
    override fun compare(seat1: LobbyProto.SeatPB, seat2: LobbyProto.SeatPB): Int {
        return compareValues(seat1.seqId, seat2.seqId)
    }
}
