/*
 * Hands each UserFollowingEvent to HomeFriendsStateManager.onUserFollowingUpdated and silently
 * drops any exception that call throws.
 */
package com.maverick.home.manager

import app.event.UserFollowingEvent
import io.reactivex.functions.Consumer

object FriendsStateGameHandler : Consumer<Any> {
    override fun accept(t: Any) {
        // The cast runs outside runCatching, so an event of another type throws out of accept.
        val ev = t as UserFollowingEvent
        runCatching {
            HomeFriendsStateManager.onUserFollowingUpdated(ev)
        }
    }
}
