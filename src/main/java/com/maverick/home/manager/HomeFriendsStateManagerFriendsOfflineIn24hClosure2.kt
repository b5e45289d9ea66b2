/*
 * Predicate that keeps a RoomState only when the home service reports no block state for its
 * userUid.
 */
package com.maverick.home.manager

import com.maverick.base.modules.HomeModule
import app.roomitem.RoomState

internal object HomeFriendsStateManagerFriendsOfflineIn24hClosure2 : Function1<RoomState, Boolean> {
    override fun invoke(state: RoomState): Boolean {
        return !HomeModule.getService().isBlockState(state.userUid)
    }
}
