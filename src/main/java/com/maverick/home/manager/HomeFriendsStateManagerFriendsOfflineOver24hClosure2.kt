/*
 * Predicate that keeps a RoomState unless the home service's blockedByMe returns true for its
 * userUid.
 */
package com.maverick.home.manager

import com.maverick.base.modules.HomeModule
import app.roomitem.RoomState

internal object HomeFriendsStateManagerFriendsOfflineOver24hClosure2 : Function1<RoomState, Boolean> {
    override fun invoke(state: RoomState): Boolean {
        return !HomeModule.getService().blockedByMe(state.userUid)
    }
}
