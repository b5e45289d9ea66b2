/*
 * Function object that maps an offline group room to its groupId, which may be null.
 */
package com.maverick.home.hall.manager

import com.maverick.home.hall.rv.beans.impl.HallOfflineGroupRoom

object HallFriendsStateManagerOfflineGroupRoomsClosure2 : (HallOfflineGroupRoom) -> String? {
    override fun invoke(room: HallOfflineGroupRoom): String? {
        return room.groupId
    }
}
