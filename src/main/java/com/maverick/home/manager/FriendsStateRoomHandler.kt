/*
 * Hands each MyRoomInfoChangeEvent to HomeFriendsStateManager.handleRoomLeft and silently drops
 * any exception that call throws.
 */
package com.maverick.home.manager

import app.event.MyRoomInfoChangeEvent
import io.reactivex.functions.Consumer

object FriendsStateRoomHandler : Consumer<Any> {
    override fun accept(t: Any) {
        val ev = t as MyRoomInfoChangeEvent
        runCatching {
            HomeFriendsStateManager.handleRoomLeft(ev)
        }
    }
}
