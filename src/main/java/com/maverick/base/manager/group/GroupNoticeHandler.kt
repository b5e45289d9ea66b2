package com.maverick.base.manager.group

import com.maverick.base.kotlin_ext.appScope
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import app.event.UserFollowingEvent

/**
 * A followed user's room changed: when the room belongs to a cached group, the group list is
 * fetched again so its room state is current.
 */
internal object GroupNoticeHandler : Consumer<UserFollowingEvent> {
    override fun accept(event: UserFollowingEvent) {
        val groupId = event.room.groupId
        if (groupId.isNullOrBlank() || event.roomId.isBlank() || !GroupManager.containsGroup(groupId)) return
        GroupManager.log("onUserFollowingEvent()---    come in")
        appScope().launch(block = GroupManagerOnUserFollowingEventClosure())
    }
}
