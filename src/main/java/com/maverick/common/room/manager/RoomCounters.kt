/*
 * Global mutable counters that any caller can read and set; both start at zero.
 */
package com.maverick.common.room.manager

object RoomCounters {
    var roomCount = 0
    var totalCount = 0
}
