/*
 * Hands each JoinRoomSuccessEvent to HomeFriendsStateManager.handleFriendCountChanged and silently
 * drops any exception that call throws.
 */
package com.maverick.home.manager

import app.lobby.event.JoinRoomSuccessEvent
import io.reactivex.functions.Consumer

object FriendsStateInviteHandler : Consumer<Any> {
    override fun accept(t: Any) {
        val ev = t as JoinRoomSuccessEvent
        runCatching {
            HomeFriendsStateManager.handleFriendCountChanged(ev)
        }
    }
}
