/*
 * Hands each RoomSeatEvent to HomeFriendsStateManager.onUserJoinRoom and silently drops any
 * exception that call throws.
 */
package com.maverick.home.manager

import app.event.RoomSeatEvent
import io.reactivex.functions.Consumer

object FriendsStateRelationHandler : Consumer<Any> {
    override fun accept(t: Any) {
        val ev = t as RoomSeatEvent
        runCatching {
            HomeFriendsStateManager.onUserJoinRoom(ev)
        }
    }
}
