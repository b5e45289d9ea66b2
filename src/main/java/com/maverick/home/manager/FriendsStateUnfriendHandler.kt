/*
 * Hands each GroupRoomsEvent to HomeFriendsStateManager.handleGroupRoomsUpdate and silently drops
 * any exception that call throws.
 */
package com.maverick.home.manager

import groups.GroupRoomsEvent
import io.reactivex.functions.Consumer

object FriendsStateUnfriendHandler : Consumer<Any> {
    override fun accept(t: Any) {
        val ev = t as GroupRoomsEvent
        runCatching {
            HomeFriendsStateManager.handleGroupRoomsUpdate(ev)
        }
    }
}
