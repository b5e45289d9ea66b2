package com.maverick.base.manager.group

import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.thirdparty.RxBus
import io.reactivex.functions.Consumer
import app.event.GroupApplyEvent

/**
 * Someone applied to join a group: a cached group takes the new apply count and is flagged, then
 * the change is posted. An apply event for a group that is not cached is dropped.
 */
internal class GroupUpdateHandler(private val groupManager: GroupManager) : Consumer<GroupApplyEvent> {
    override fun accept(event: GroupApplyEvent) {
        val pb = event.groupPB
        if (pb.groupId.isNullOrBlank() || !groupManager.containsGroup(pb.groupId)) return
        val group = groupManager.getGroup(pb.groupId)
        group.applyCount = pb.applyCount
        group.someOneApply = true
        groupManager.updateGroup(group)
        RxBus.getDefault().post(GroupInfoUpdateEvent(group, GroupInfoUpdateEvent.GROUP_APPLY_UPDATE))
    }
}
