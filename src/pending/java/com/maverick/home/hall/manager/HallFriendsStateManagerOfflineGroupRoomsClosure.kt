/*
 * Predicate that keeps an offline group room only when its groupId is absent from the keys of
 * HallFriendsStateManager.roomIdByUid and GroupManager.containsGroup accepts it.
 */
package com.maverick.home.hall.manager

import com.maverick.base.manager.group.GroupManager
import com.maverick.home.hall.rv.beans.impl.HallOfflineGroupRoom

object HallFriendsStateManagerOfflineGroupRoomsClosure : (HallOfflineGroupRoom) -> Boolean {

    override fun invoke(groupRoom: HallOfflineGroupRoom): Boolean {
        return !HallFriendsStateManager.roomIdByUid.containsKey(groupRoom.groupId)
                && GroupManager.containsGroup(groupRoom.groupId)
    }
}
