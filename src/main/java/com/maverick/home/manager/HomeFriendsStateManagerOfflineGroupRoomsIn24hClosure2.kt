/*
 * Extracts the groupId from a GroupRecentListItem as its String key.
 */
package com.maverick.home.manager

import app.home.item.GroupRecentListItem

internal object HomeFriendsStateManagerOfflineGroupRoomsIn24hClosure2 : Function1<GroupRecentListItem, String> {
    override fun invoke(item: GroupRecentListItem): String {
        return item.groupId
    }
}
