/*
 * Wraps a user list and exposes only the first user's relationship and uid.
 */
package com.maverick.base.event

import com.maverick.base.database.entity.User

data class RelationshipUpdatedEvent(
    val userList: List<User>,
) {
    /**
     * Empty list yields 4; otherwise users beyond the first are ignored.
     */
    val relationShip get() = if (userList.isEmpty()) 4 else userList[0].relationship
    /**
     * Same empty-list guard, reading the first user's uid.
     */
    val userId get() = if (userList.isEmpty()) "" else userList[0].uid
}
