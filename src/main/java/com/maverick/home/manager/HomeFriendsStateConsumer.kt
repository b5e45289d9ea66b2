/*
 * Passes TakeOverRoomEvent objects to HomeFriendsStateManager.onTakeOverRoom and swallows any
 * failure from that call.
 */
package com.maverick.home.manager

import com.maverick.common.home.TakeOverRoomEvent
import io.reactivex.functions.Consumer

object HomeFriendsStateConsumer: Consumer<Any> {

    override fun accept(event: Any) {
        // The cast sits outside the try, so an event of another type throws ClassCastException to
        // the caller.
        val newVar = event as TakeOverRoomEvent
        try {
            HomeFriendsStateManager.onTakeOverRoom(newVar)
        } catch (e: Throwable) {
            // failures are ignored
        }
    }
}
