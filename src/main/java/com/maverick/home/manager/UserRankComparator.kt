/*
 * Sorts room states so that the latest offlineTimestamp comes first.
 */
package com.maverick.home.manager

import app.roomitem.RoomState

class UserRankComparator : Comparator<RoomState> {
    override fun compare(aItem: RoomState, bItem: RoomState): Int {
        return compareValues(bItem.offlineTimestamp, aItem.offlineTimestamp)
    }
}
