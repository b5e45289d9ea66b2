package com.maverick.base.manager.group

import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.thirdparty.RxBus
import io.reactivex.functions.Consumer
import room.status.RoomStatusText
import app.event.RoomSeatEvent

/**
 * A member took a seat in a group's room: a cached group shows one playing room with a tip built
 * from that room, and the change is posted. Groups that are not cached are ignored.
 */
internal object MemberEventHandler : Consumer<RoomSeatEvent> {
    override fun accept(event: RoomSeatEvent) {
        val groupId = event.groupId
        if (groupId.isNullOrBlank() || !GroupManager.containsGroup(groupId)) return
        val group = GroupManager.getGroup(groupId)
        group.playingRoomNum = 1
        group.playingRoomTip = RoomStatusText.buildRoomStatus(group.playingRoomNum, listOf(event.room))
        GroupManager.updateGroup(group)
        RxBus.getDefault().post(GroupInfoUpdateEvent(group, GroupInfoUpdateEvent.SOMEONE_JOIN_GROUP_ROOM))
    }
}
