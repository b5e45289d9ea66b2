/*
 * Predicate that keeps a RoomState unless the home service reports a block state for its userUid.
 */
package com.maverick.home.manager

import com.maverick.base.modules.HomeModule
import app.roomitem.RoomState

internal object HomeFriendsStateManagerFriendsOnlineButNotInRoomClosure2 : Function1<RoomState, Boolean> {
    override fun invoke(state: RoomState): Boolean {
        return !HomeModule.getService().isBlockState(state.userUid)
    }
}
