/*
 * Builds a GroupRoomListItem from a RoomState's user, group and room. The boolean argument is set
 * from whether the user's relationship is audience or speaker.
 */
package com.maverick.home.manager

import app.home.item.GroupRoomListItem
import app.roomitem.RoomState
import app.room.mode.RoomModeUtils

internal object HomeFriendsStateManagerHomeLockMySelfRoomClosure2 : Function1<RoomState, GroupRoomListItem> {
    override fun invoke(state: RoomState): GroupRoomListItem {
        return GroupRoomListItem(
            state.user,
            RoomModeUtils.isAudienceOrSpeaker(state.user.relationship.toInt()),
            state.group,
            state.room
        )
    }
}
