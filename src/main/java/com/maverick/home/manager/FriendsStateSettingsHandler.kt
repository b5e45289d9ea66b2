/*
 * Hands each GroupUserLeftEvent to HomeFriendsStateManager.onUserLeaveRoom and silently drops any
 * exception that call throws.
 */
package com.maverick.home.manager

import app.event.GroupUserLeftEvent
import io.reactivex.functions.Consumer

object FriendsStateSettingsHandler : Consumer<Any> {
    override fun accept(t: Any) {
        val ev = t as GroupUserLeftEvent
        runCatching {
            HomeFriendsStateManager.onUserLeaveRoom(ev)
        }
    }
}
