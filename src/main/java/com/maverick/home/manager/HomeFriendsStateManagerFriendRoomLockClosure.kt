/*
 * Decides whether a room that has no group id and a roomLock of 2 should count as locked, by
 * reading the seat map of its matching entry in HomeFriendsStateManager.friendsPlayingUnits. It
 * returns false for any other room, and also when no unit matches the roomId.
 */
package com.maverick.home.manager

import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import app.room.mode.RoomModeUtils

internal object HomeFriendsStateManagerFriendRoomLockClosure : Function1<LobbyProto.RoomPB, Boolean> {
    override fun invoke(room: LobbyProto.RoomPB): Boolean {
        return if (room.groupId.isNullOrBlank() && room.roomLock == 2) {
            val seatsByUid = HomeFriendsStateManager.friendsPlayingUnits.find {
                it.roomId == room.roomId
            }?.seatsByUid ?: return false
            // This is true only when at least one seat holds a cached speaker-mode user and every
            // such seat belongs to someone else and is flagged lockItOnMySide. The isNotEmpty
            // check stops an empty filter result from passing, because all() on an empty list is
            // true.
            val allSpeakerLockItOnMySide = seatsByUid.filter {
                val speaker = AppUserManager.getCachedUser(it.value.userUid)
                RoomModeUtils.isSpeakerMode(speaker?.relationship ?: 0)
            }.run {
                isNotEmpty() && all {
                    !UserManager.isMe(it.value.userUid) && it.value.seatPB.lockItOnMySide
                }
            }
            // Unlike the step above, this looks users up by the map key through getUserById rather
            // than by the seat's userUid in the cache.
            val hasHostOrSpeaker = seatsByUid.any {
                RoomModeUtils.isHostOrSpeaker(
                    AppUserManager.getUserById(it.key, false)
                        .relationship
                )
            }

            // Either condition is enough, so a room whose seats hold no host or speaker returns
            // true even with no lock flags set.
            allSpeakerLockItOnMySide || !hasHostOrSpeaker
        } else false
    }
}
