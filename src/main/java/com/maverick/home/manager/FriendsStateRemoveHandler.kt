/*
 * Hands each LockRoomEvent to HomeFriendsStateManager.onRoomLockTypeUpdated and silently drops any
 * exception that call throws.
 */
package com.maverick.home.manager

import app.event.LockRoomEvent
import io.reactivex.functions.Consumer

object FriendsStateRemoveHandler : Consumer<Any> {
    override fun accept(ev: Any) {
        val msg = ev as LockRoomEvent
        runCatching {
            HomeFriendsStateManager.onRoomLockTypeUpdated(msg)
        }
    }
}
