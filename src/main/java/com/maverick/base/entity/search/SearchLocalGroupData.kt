/*
 * Search item that wraps a Group. Each getter reads the group on every access, so no value is
 * cached.
 */
package com.maverick.base.entity.search

import com.maverick.base.database.entity.Group

/**
 * My Group
 */
class SearchLocalGroupData(val group: Group) : SearchItemData() {
    val groupId: String
        get() = group.groupId
    val profilePic: String
        get() = group.profilePic
    val memberOnlineCount: Int
        get() = group.memberOnlineCount
    val groupName: String
        get() = group.name

}
