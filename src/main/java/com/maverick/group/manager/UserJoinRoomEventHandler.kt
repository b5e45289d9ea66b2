/*
 * When a room seat event arrives for a valid, cached group, marks the group as having one playing
 * room, rebuilds its status tip from the event's room alone, and publishes the change with
 * updateGroupCache.
 */
package com.maverick.group.manager

import app.event.RoomSeatEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer
import room.status.RoomStatusText

object UserJoinRoomEventHandler : Consumer<RoomSeatEvent> {
    override fun accept(event: RoomSeatEvent) {
        LogUtil.d("GroupManager", "UserJoinRoomEvent()---    come in")
        if (!GroupManager.isValidGroupId(event.groupId))
            return
        GroupManager.groupsCache[event.groupId]?.let { group ->
            group.playingRoomNum = 1
            // The tip is built from the count just set to 1 and a one-item list holding
            // event.room, so it overwrites whatever tip the group had before.
            group.playingRoomTip = RoomStatusText.buildRoomStatus(
                group.playingRoomNum,
                listOf(event.room)
            )
            GroupManager.updateGroupCache(
                group,
                updateType = 27
            )
        }
    }
}
