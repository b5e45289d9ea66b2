package com.maverick.group.manager

import app.event.UserFollowingEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer as Consumer2
import kotlinx.coroutines.launch

/**
 * Starts a group refresh after a followed user's room event. This only happens when the group id
 * is valid, the room id is non-blank and the group is cached.
 */
object UserFollowingEventHandler : Consumer2<UserFollowingEvent> {
    override fun accept(event: UserFollowingEvent) {
        LogUtil.d("GroupManager", "UserFollowingEvent()---    come in")
        // Only the third component, the room id, is used here. The group id comes from event.room
        // instead.
        val (_, _, roomId) = event
        val groupId = event.room.groupId
        if (GroupManager.isValidGroupId(groupId) && !roomId.isBlank() && GroupManager.isGroupCached(groupId)) {
            GroupManager.scope.launch(block = GroupManagerOnUserFollowingEventClosure())
        }
    }
}
