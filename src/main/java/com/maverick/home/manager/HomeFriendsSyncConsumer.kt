/*
 * Passes RoomMediaSync events to HomeFriendsStateManager.onMediaUpdated and swallows any failure
 * there.
 */
package com.maverick.home.manager

import app.event.RoomMediaSync
import io.reactivex.functions.Consumer

object HomeFriendsSyncConsumer: Consumer<Any> {

    override fun accept(event: Any) {
        // This cast is outside the try, so an event of another type still throws to the caller.
        val mediaSync = event as RoomMediaSync
        try {
            HomeFriendsStateManager.onMediaUpdated(mediaSync)
        } catch (e: Throwable) {
            // failures are ignored
        }
    }
}
