/*
 * Filter over home list items. A GroupRoomListItem passes only when hasGroup is true, and a
 * FriendsPlayingListItem whose room carries the public lock value passes only if some seat
 * qualifies. Every other item passes, including friends-playing rooms that are not public.
 */
package com.maverick.home.manager

import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.RoomLock
import com.maverick.base.util.UserManager
import app.home.item.BaseListItem
import app.home.item.FriendsPlayingListItem
import app.home.item.GroupRoomListItem
import app.room.mode.RoomModeUtils

internal object HomeFriendsStateManagerHomeOnlineRoomClosure4 : Function1<BaseListItem, Boolean> {
    override fun invoke(item: BaseListItem): Boolean {
        return if (item is GroupRoomListItem) item.hasGroup
        else if (item is FriendsPlayingListItem) {
            val unit = item.friendsPlayingUnit
            // A public room is kept only if one of its seats is me or an audience/speaker
            if (unit.room.roomLock == RoomLock.ROOM_LOCK_PUBLIC.value) {
                unit.seatsByUid.any {
                    // A user missing from the cache is treated as relationship 0, and an empty
                    // seat map makes any() return false, so such a public room is dropped.
                    val speaker = AppUserManager.getCachedUser(it.value.userUid)
                    (RoomModeUtils.isAudienceOrSpeaker(speaker?.relationship ?: 0) || UserManager.isMe(it.value.userUid))
                }
            } else true
        } else true
    }
}
