/*
 * Same roomsByGroup and joined checks as the within-72-hours predicate, but lastActiveTimestamp
 * must be more than 259,200,000 ms old, so one timestamp never meets both bounds at the same
 * instant.
 */
package com.maverick.home.manager

import com.maverick.base.modules.GroupModule
import app.home.item.GroupRecentListItem

internal object HomeFriendsStateManagerOfflineGroupRoomsOve72hClosure : Function1<GroupRecentListItem, Boolean> {
    override fun invoke(groupRoom: GroupRecentListItem): Boolean {
        return !HomeFriendsStateManager.roomsByGroup.containsKey(groupRoom.groupId) &&
                GroupModule.getService().meJoined(groupRoom.groupId) &&
                System.currentTimeMillis() - groupRoom.lastActiveTimestamp > 259200000L // 72 hours
    }
}
