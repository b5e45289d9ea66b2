/*
 * Singleton predicate that passes a GroupRoom exactly when its seats are empty, the same test as
 * EmptyMemberRoomFilter.
 */
package com.maverick.common.group.viewmodel

import com.maverick.common.group.data.GroupRoom
import java.util.function.Predicate

object EmptyRoomFilter : Predicate<GroupRoom> {
    override fun test(room: GroupRoom): Boolean {
        return room.seats.isEmpty()
    }
}
