/*
 * Hands each KickedEvent to HomeFriendsStateManager.onUsersJoinSeats and silently drops any
 * exception that call throws.
 */
package com.maverick.home.manager

import app.event.KickedEvent
import io.reactivex.functions.Consumer

object FriendsStateOnlineHandler : Consumer<Any> {
    override fun accept(t: Any) {
        val ev = t as KickedEvent
        runCatching {
            HomeFriendsStateManager.onUsersJoinSeats(ev)
        }
    }
}
