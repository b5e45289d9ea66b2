package com.maverick.home.manager

import app.event.MyRoomInfoChangeEvent
import io.reactivex.functions.Consumer as Consumer2

object FriendsStateRoomHandler : Consumer2<Any> {
    override fun accept(t: Any) {
        val ev = t as MyRoomInfoChangeEvent
        // Errors from the room left update are swallowed so the event stream keeps running.
        runCatching {
            HomeFriendsStateManager.handleRoomLeft(ev)
        }
    }
}
