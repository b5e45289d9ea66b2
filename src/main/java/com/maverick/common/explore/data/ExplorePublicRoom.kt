/*
 * Explore list entry that wraps a RoomState and exposes fields read from its room. The two
 * suggested-room checks compare amplitude.suggestedRoomType against 1 and 2. The track cover and
 * title are each computed once on first access, and any exception during the proto conversion
 * becomes an empty string.
 */
package com.maverick.common.explore.data

import app.roomitem.RoomState
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity

class ExplorePublicRoom(
        val friendsPlayingUnit: RoomState,
        index: Int = 0
) : ExploreItem() {

    val roomName: String
        get() = friendsPlayingUnit.roomId

    fun isSuggestedGameRoom() = friendsPlayingUnit.room.amplitude.suggestedRoomType == 1

    fun isSuggestedVoiceRoom() = friendsPlayingUnit.room.amplitude.suggestedRoomType == 2

    val gameId: String
        get() = friendsPlayingUnit.room.gameId

    val soundCloudPhoto by lazy {
        runCatching {
            SoundCloudTack(friendsPlayingUnit.room.track.trackPBToTrackEntity()).getTrackCover()
        }.getOrElse { "" }
    }

    val soundCloudMusicName by lazy {
        runCatching {
            SoundCloudTack(friendsPlayingUnit.room.track.trackPBToTrackEntity()).getTitle()
        }.getOrElse { "" }
    }

    val available = true


}
