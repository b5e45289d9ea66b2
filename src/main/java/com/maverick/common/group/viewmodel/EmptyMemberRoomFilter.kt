/*
 * Singleton predicate over GroupRoom that accepts a room only when its seats collection is empty.
 */
package com.maverick.common.group.viewmodel

import com.maverick.common.group.data.GroupRoom
import java.util.function.Predicate

object EmptyMemberRoomFilter : Predicate<GroupRoom> {
    override fun test(room: GroupRoom): Boolean {
        return room.seats.isEmpty()
    }
}
