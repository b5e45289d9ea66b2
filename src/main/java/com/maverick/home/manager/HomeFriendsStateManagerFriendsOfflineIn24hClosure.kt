/*
 * Predicate that accepts a RoomState whose isOnline flag is set, whose offlineTimestamp is at most
 * 86,400,000 ms before now, and whose relationship is audience or speaker.
 */
package com.maverick.home.manager

import app.roomitem.RoomState
import app.room.mode.RoomModeUtils

internal object HomeFriendsStateManagerFriendsOfflineIn24hClosure : Function1<RoomState, Boolean> {
    override fun invoke(state: RoomState): Boolean {
        return state.isOnline &&
                System.currentTimeMillis() - state.offlineTimestamp <= 86400000L && // 24 hours
                state.isOnline &&
                RoomModeUtils.isAudienceOrSpeaker(state.user.relationship.toInt())
    }
}
