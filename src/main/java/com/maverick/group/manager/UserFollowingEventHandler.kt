/*
 * Reacts to a user-following event by launching GroupManagerOnUserFollowingEventClosure on
 * GroupManager's scope, but only when the group id is valid, the room id is not blank and the
 * group is already cached.
 */
package com.maverick.group.manager

import app.event.UserFollowingEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

object UserFollowingEventHandler : Consumer<UserFollowingEvent> {
    override fun accept(event: UserFollowingEvent) {
        LogUtil.d("GroupManager", "UserFollowingEvent()---    come in")
        // The group id and the room id both come from event.room.
        val roomId = event.roomId
        val groupId = event.room.groupId
        // isBlank also rejects whitespace-only ids, and the checks short-circuit left to right, so
        // an invalid group id never reaches the cache lookup.
        if (GroupManager.isValidGroupId(groupId) && !roomId.isBlank() && GroupManager.isGroupCached(groupId)) {
            GroupManager.scope.launch(block = GroupManagerOnUserFollowingEventClosure())
        }
    }
}
