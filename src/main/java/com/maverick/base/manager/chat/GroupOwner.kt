/*
 * Adapts a Group to the thread-owner interface. Name, photo, online count, tips and mute flag are
 * read from the group on every access, and groups are never reported as blocked.
 */
package com.maverick.base.manager.chat

import com.maverick.base.database.entity.Group

class GroupOwner(val group: Group) : ChatThreadOwner<Group>(group) {
    override val name: String
        get() = group.name

    override val profilePhoto: String
        get() = group.profilePic

    override val onlineCount: Int
        get() = group.memberOnlineCount

    override val onlineTips: String
        get() = group.onlineTips

    override val isBlocked: Boolean
        get() = false

    override val isMuted: Boolean
        get() = group.mute
}
