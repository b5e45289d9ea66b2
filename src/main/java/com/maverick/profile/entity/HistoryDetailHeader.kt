/*
 * History detail header: game, start and end timestamps defaulting to 0, a user count, an origin
 * flag, and optional video JSON, title and track.
 */
package com.maverick.profile.entity

import com.maverick.base.entity.GameBean
import com.maverick.base.proto.LobbyProto

data class HistoryDetailHeader(
    var gameBean: GameBean?,
    var timeStamp:Long?=0,
    var endTimestamp:Long?=0,
    var totalUser:Int=0,
    val isFromMyProfile:Boolean,
    val youtubeVideoJson: String? = "",
    val roomTitle : String? = "",
    val trackPB:LobbyProto.TrackPB? = null,
)
