/*
 * Seat-shaped element that also turns a group's member list into up to five users who are friends.
 */
package com.maverick.common.room.data.room_elements

import com.maverick.base.database.entity.GroupMember
import com.maverick.base.database.entity.User
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.util.UserManager

class FriendsJoining : SeatShapedElement(elementIdOfFriendsJoining) {
    companion object {
        @JvmField
        val elementIdOfFriendsJoining = "elementIdOfFriendsJoining"
    }

    /**
     * Suspends while fetching; keeps the first five friend members in fetch order, returning fewer
     * or an empty list when fewer qualify.
     */
    suspend fun groupMembersByGroupId(groupId: String): List<User?> {
        return GroupModule.getService().fetchGroupMembersByGroupId(groupId)
            .asSequence()
            .filter { member: GroupMember -> UserManager.isFriend(member.uid) }
            .take(5)
            .map { member: GroupMember ->
                // Prefer the cached user; otherwise build one from the member's own fields
                val cached = AppUserManager.usersCache[member.uid]
                // Writes the member's groupId into the shared cached object itself, so every
                // holder of that cache entry sees it.
                cached?.groupId = member.groupId
                // On a cache miss a new User is filled from the member's fields and is not stored
                // in the cache.
                cached ?: User().also { user ->
                    user.groupId = member.groupId
                    user.profilePhoto = member.profilePhoto
                    user.username = member.username
                    user.nickname = member.nickname
                    user.handle = member.handle
                }
            }
            .toList()
    }
}
