package com.maverick.home.extentions

import app.home.item.GroupRecentListItem
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.manager.HomeFriendsStateManager
import io.reactivex.functions.Consumer

/**
 * A group's details changed: its recent-group row takes the new group and the list is rebuilt.
 * Groups without a row are ignored.
 */
class GroupInfoUpdateConsumer(private val fragment: HomeFragment) : Consumer<GroupInfoUpdateEvent> {
    override fun accept(event: GroupInfoUpdateEvent) {
        val groupRooms = HomeFriendsStateManager.groupRooms
        val index = groupRooms.indexOfFirst { it.groupId == event.getGroupId() }
        if (index < 0) return
        groupRooms[index] = GroupRecentListItem(event.group)
        fragment.refreshFriendPlayingList(true)
    }
}
