/*
 * Hands each GroupRoomUpdate to HomeFriendsStateManager.onRemoteRoomUpdated and silently drops any
 * exception that call throws.
 */
package com.maverick.home.manager

import app.event.GroupRoomUpdate
import io.reactivex.functions.Consumer

object FriendsStateUpdateHandler : Consumer<Any> {
    override fun accept(t: Any) {
        val ev = t as GroupRoomUpdate
        runCatching {
            HomeFriendsStateManager.onRemoteRoomUpdated(ev)
        }
    }
}
