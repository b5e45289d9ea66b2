/*
 * Same isOnline and audience-or-speaker checks as the within-24-hours predicate, but the
 * offlineTimestamp must be more than 86,400,000 ms old, so at any single instant a timestamp meets
 * only one of the two bounds.
 */
package com.maverick.home.manager

import app.roomitem.RoomState
import app.room.mode.RoomModeUtils

internal object HomeFriendsStateManagerFriendsOfflineOver24hClosure : Function1<RoomState, Boolean> {
    override fun invoke(state: RoomState): Boolean {
        return state.isOnline &&
                System.currentTimeMillis() - state.offlineTimestamp > 86400000L && // 24 hours
                state.isOnline &&
                RoomModeUtils.isAudienceOrSpeaker(state.user.relationship.toInt())
    }
}
