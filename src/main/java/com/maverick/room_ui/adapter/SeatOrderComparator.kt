/*
 * Orders SeatPB messages by ascending seqId, using compareValues on the two ids.
 */
package com.maverick.room_ui.adapter

import com.maverick.base.proto.LobbyProto

class SeatOrderComparator : Comparator<LobbyProto.SeatPB> {
    override fun compare(object1: LobbyProto.SeatPB, object2: LobbyProto.SeatPB): Int {
        return compareValues(object1.seqId, object2.seqId)
    }

}
