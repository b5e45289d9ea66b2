/*
 * Replaces a recent group item with a RecentlyOnlineGroupItem when its group's memberCount is 0 or
 * 1, and otherwise returns the item unchanged, so a memberCount of 3 keeps the original.
 */
package com.maverick.home.manager

import app.home.item.BaseListItem
import app.home.item.GroupRecentListItem
import app.home.item.RecentlyOnlineGroupItem

internal object OfflineGroupRoomsOver72hMapper : Function1<GroupRecentListItem, BaseListItem> {
    override fun invoke(item: GroupRecentListItem): BaseListItem {
        return if ((item.group.memberCount <= 1)) RecentlyOnlineGroupItem(item.group) else item
    }
}
