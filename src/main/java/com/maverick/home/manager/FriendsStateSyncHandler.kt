/*
 * Hands each RoomScreenSharingEnd message to HomeFriendsStateManager.onRoomScreenSharingEnd and
 * silently drops any exception that call throws.
 */
package com.maverick.home.manager

import com.maverick.base.message.response.processor.RoomScreenSharingEnd
import io.reactivex.functions.Consumer

object FriendsStateSyncHandler : Consumer<Any> {
    override fun accept(t: Any) {
        val ev = t as RoomScreenSharingEnd
        runCatching {
            HomeFriendsStateManager.onRoomScreenSharingEnd(ev)
        }
    }
}
