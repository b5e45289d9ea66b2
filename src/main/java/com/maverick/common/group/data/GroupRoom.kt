/*
 * Combines a room protobuf with a seat map keyed by uid and a host user, and reads display values
 * from them. fromRoom builds the seats and the host from the room's seat list, and the other
 * accessors read the protobuf directly. The media checks compare mediaType with 1, 2 or 3. The
 * four lazy values decode YouTube JSON or a SoundCloud track once and fall back to an empty
 * string. Because room is a var, reassigning it does not refresh a lazy value that has already
 * been read.
 */
package com.maverick.common.group.data

import com.maverick.base.database.entity.User
import com.maverick.base.entity.soundcloud.SoundCloudTack
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.JsonUtils
import com.maverick.common.room.data.room_elements.Seat
import app.mapper.ProtoMapper

class GroupRoom(
    var room: LobbyProto.RoomPB,
    var seats: HashMap<String, Seat>,
    var host: User
) : RoomDataBase() {

    companion object Factory {
        /**
         * Seats are keyed by uid, so seats that share a uid keep only the last one and seatCount
         * counts distinct uids. The host is the last seat flagged isHost. If no seat is flagged,
         * host stays an empty User() and hostProfilePhoto reads that default.
         */
        fun fromRoom(room: LobbyProto.RoomPB): GroupRoom {
            val seats = HashMap<String, Seat>()
            var user = User()
            room.seatsList.forEach {
                seats.put(it.user.uid, Seat(it))
                if (it.isHost) {
                    user = ProtoMapper.toUser(it.user)
                }
            }
            return GroupRoom(room, seats, user)
        }
    }

    val gameId: String
        get() = room.gameId

    val groupId: String
        get() = room.groupId

    val hostProfilePhoto: String
        get() = host.profilePhoto

    val mediaItem: LobbyProto.MediaItemPB
        get() = room.mediaItem

    val seatCount: Int
        get() = seats.size

    val roomId: String
        get() = room.roomId

    /**
     * Requires mediaType 2 and a track status other than 3, while isSoundCloud checks only the
     * type.
     */
    fun isSoundCloudAvailable(): Boolean {
        return room.mediaItem.mediaType == 2 && room.mediaItem.track.trackStatus != 3
    }

    fun isYouTube(): Boolean = room.mediaItem.mediaType == 1

    fun isSoundCloud(): Boolean = room.mediaItem.mediaType == 2

    fun isScreenShare(): Boolean = room.mediaItem.mediaType == 3

    fun gameType(): Int = room.game.gameType

    fun gameIconUrl(): String = room.game.icon

    fun isPopUpPartyRoom(): Boolean {
        return room.isPopUpPartyRoom
    }

    /**
     * Uses the same test as isScreenShare, mediaType 3.
     */
    fun isLiveStreamRoom(): Boolean {
        return room.mediaItem.mediaType == 3
    }

    fun isYouTubeAvailable(): Boolean {
        return room.mediaItem.mediaType == 1 && room.mediaItem.video.status != 3
    }

    /**
     * The value is parsed on first read and then cached. A null parse result trips !!, and that or
     * any other throw gives an empty string.
     */
    val youtubeThumbUrl: String by lazy {
        try {
            val video = JsonUtils.fromJson(room.mediaItem.video.dataJson, YouTubeVideo::class.java)
            video!!.availableThumbUrl
        } catch (e: Throwable) {
            ""
        }
    }

    val youtubeTitle: String by lazy {
        try {
            val video = JsonUtils.fromJson(room.mediaItem.video.dataJson, YouTubeVideo::class.java)
            video!!.title
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Builds a track entity from the protobuf to read the cover, and any failure gives an empty
     * string.
     */
    val soundCloudPhoto: String by lazy {
        try {
            val trackEntity = room.mediaItem.track.trackPBToTrackEntity()
            val soundCloudTack = SoundCloudTack(trackEntity)
            soundCloudTack.getTrackCover()
        } catch (e: Throwable) {
            ""
        }
    }

    val soundCloudMusicName: String by lazy {
        try {
            val trackEntity = room.mediaItem.track.trackPBToTrackEntity()
            val soundCloudTack = SoundCloudTack(trackEntity)
            soundCloudTack.getTitle()
        } catch (e: Throwable) {
            ""
        }
    }
}
