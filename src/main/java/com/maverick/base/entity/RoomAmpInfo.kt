/*
 * Turns a lobby room protobuf into a flat record of text labels and "Yes"/"No" flags, seen from
 * the logged-in user's side. fromRoom reads each RoomPB field once, maps numeric codes to labels,
 * and picks one playback label by a fixed precedence. It also finds the current user's seat
 * through LoginUtil to set host and speaker or audience status.
 */
package com.maverick.base.entity

import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import com.maverick.base.kotlin_ext.whenNullOrBlank
import com.maverick.base.kotlin_ext.whenNullOrContinue
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.login.LoginUtil

import kotlin.math.max

data class RoomAmpInfo(
    val roomId: String,
    val gameName: String,
    val hasBackground: String,
    val currentPeople: Int,
    val roomPrivacy: String,
    val playingYoutube: String,
    val groupId: String = "",
    val allowTeamUp: String,
    val isHost: String,
    val enterPlaying: String = "",
    val enterAs: String,
    val isGroupMember: String = "",
    val title: String = "",
    val isWelcomePartyRoom: Boolean = false,
    val isPopUpPartyRoom: Boolean = false,
    val catchUpUserId: String = "",
    val catchUpUserType: Int = 0,
) {
    fun isContactUser() = catchUpUserType == 1 // 1: contact user
    companion object {
        fun fromRoom(room: LobbyProto.RoomPB): RoomAmpInfo {
            val roomId = room.roomId
            // Seat count minus one, floored at zero: 3 seats give 2, and 0 seats give 0 rather
            // than -1.
            val currentPeople = max(0, room.seatsCount - 1)
            // Lock code 0 becomes "GroupRoom-Public" when the group id is not blank, and any code
            // outside 0 to 4 falls back to "Public".
            val roomPrivacy =
                when (room.roomLock) {
                    0 -> if (room.groupId.isNullOrBlank()) "Public" else "GroupRoom-Public"
                    1 -> "Locked"
                    2 -> "Friends"
                    3 -> "Group"
                    4 -> "campus"
                    else -> "Public"
                }
            val gameName = room.game.name
            // A NoneState result gives "Yes", and a Present result gives its carried value;
            // playingYoutube, allowTeamUp and isHost use the same pattern.
            val hasBackground =
                when (
                    val bg = room.background
                        .whenNullOrBlank { "No" }
                ) {
                    is NoneState -> "Yes"
                    is Present -> bg.value
                }
            val playingYoutube =
                when (
                    val yb = room.youtubeVideoJson
                        .whenNullOrBlank {
                            "No"
                        }
                ) {
                    is NoneState -> "Yes"
                    is Present -> yb.value
                }
            // True only when a track is present and its data JSON is not blank.
            val playingMusic =
                if (room.track != null) room.track.dataJson.isNotBlank() else false
            // Later assignments win, so music outranks screen sharing, which outranks YouTube: a
            // room that is both screen sharing and playing a track reports "Soundcloud".
            var enterPlaying = if (playingYoutube == "Yes") "YouTube" else ""
            if (room.screenSharingUserId.isNotEmpty()) {
                enterPlaying = "ShareScreen"
            }
            if (playingMusic) {
                enterPlaying = "Soundcloud"
            }
            val groupId = room.groupId
            val allowTeamUp =
                when (val atu = room.disableTeamUp.whenNullOrContinue { "No" }) {
                    is NoneState -> "Yes"
                    is Present -> atu.value
                }
            val title = room.title

            var isHost = "No"
            var enterAs = "Speaker"
            // Only the first seat held by the current user counts; with no such seat, isHost stays
            // "No" and enterAs stays "Speaker", and a seat type other than 1 makes the user
            // "Audience".
            room.seatsList.firstOrNull { it.user.uid == LoginUtil.getCurrentUid() }?.let {
                isHost = when (val iH = it.isHost.whenNullOrContinue { "Yes" }) {
                    is NoneState -> "No"
                    is Present -> iH.value
                }
                if (it.seatType != 1) {
                    enterAs = "Audience"
                }
            }

            val isWelcomePartyRoom = room.isWelcomePartyRoom
            val isPopUpPartyRoom = room.isPopUpPartyRoom
            val catchUpUserId = room.catchUpUser.uid
            val catchUpUserType = room.catchUpUser.userType
            // Positional arguments follow the declaration order up to enterAs; isGroupMember is
            // not passed, so it keeps its empty default.
            return RoomAmpInfo(
                roomId,
                gameName,
                hasBackground,
                currentPeople,
                roomPrivacy,
                playingYoutube,
                groupId,
                allowTeamUp,
                isHost,
                enterPlaying,
                enterAs,
                title = title,
                isWelcomePartyRoom = isWelcomePartyRoom,
                isPopUpPartyRoom = isPopUpPartyRoom,
                catchUpUserId = catchUpUserId,
                catchUpUserType = catchUpUserType
            )
        }
    }
}
