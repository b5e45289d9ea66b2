package com.maverick.base.manager.group

import com.maverick.base.database.entity.Group
import app.chat.format.ChatGroupQuery

/**
 * Local bookkeeping of new group messages while the group list is fetched from the server.
 */
object NewMessageLocalUtils {

    /** When the group list was last requested from the server (ms); 0 before the first request. */
    @Volatile
    var groupListFetchedTime = 0L

    /**
     * [group] was just built from the server and already took the read marker of [localGroup]: it
     * has new messages when the cached copy still had some, or when its latest server message is
     * after that read marker.
     */
    fun updateHasNewMessage(group: Group, localGroup: Group) {
        group.hasNewMgs = localGroup.hasNewMgs ||
            ChatGroupQuery.isUnread(group.msgIdServerRead, group.msgIdServerLastNotRead)
    }
}
