/*
 * Offline group row of view type 16. Its getters read the wrapped Group on each access.
 * offlineTime, required by RecentlyOnline, returns the group's last-active timestamp.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.base.database.entity.Group
import com.maverick.home.hall.rv.beans.BaseBean
import com.maverick.home.entity.RecentlyOnline

class HallOfflineGroupRoom(private val group: Group) : BaseBean(16), RecentlyOnline {
    val offlineTimestamp: Long get() = group.lastActiveTimestamp
    val groupId: String get() = group.groupId
    val groupAvatar: String get() = group.profilePic
    val onlineMemberCount: Int get() = group.memberOnlineCount
    val groupName: String get() = group.name

    override val offlineTime: Long
        get() = offlineTimestamp

}
