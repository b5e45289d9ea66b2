package com.maverick.home.manager

import com.maverick.base.modules.GroupModule
import app.home.item.GroupRecentListItem

/**
 * Keeps joined groups with no live room whose last activity is within 259200000 ms (72 hours).
 */
internal object HomeFriendsStateManagerOfflineGroupRoomsIn24hClosure : Function1<GroupRecentListItem, Boolean> {
    override fun invoke(groupRoom: GroupRecentListItem): Boolean {
        return !HomeFriendsStateManager.roomsByGroup.containsKey(groupRoom.groupId) &&
                GroupModule.getService().meJoined(groupRoom.groupId) &&
                System.currentTimeMillis() - groupRoom.lastActiveTimestamp <= 259200000L // 72 hours
    }
}
