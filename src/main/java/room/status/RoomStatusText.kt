/*
 * Builds short status strings for group lists from online and room counts. It looks them up in
 * string resources through AppContext.context, so that context must be set before either method
 * runs. buildRoomStatus chooses among a generic playing text, a count of live rooms or, for a
 * single game-3 room, a description of its media. formatOnlineCount hides counts below 2. The
 * object also holds process-wide mutable fields that every caller shares.
 */
package room.status

import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import java.util.concurrent.ConcurrentHashMap

object RoomStatusText {
    /**
     * A map from string key to long that is safe for concurrent reads and writes, and the whole
     * map can be replaced because it is a var.
     */
    var lastSeenTimes = ConcurrentHashMap<String, Long>()
    var lastRefreshTime = 0L
    var lastBannerTime = 0L

    /**
     * Returns an empty string for counts of 1 or less, so a lone member shows no count. For
     * example, 5 fills groups_x_online with "5".
     */
    fun formatOnlineCount(onlineCount: Int): String {
        return if(onlineCount > 1)formatString(AppContext.context, R.string.groups_x_online, onlineCount.toString()) else ""
    }


    /**
     * Picks the text by count. Above 1 gives groups_x_rooms_live_x with the count, and exactly 1
     * looks only at the first room. If rooms is null or empty for a count of 1, it falls back to
     * groups_x_room_playing.
     */
    fun buildRoomStatus(count: Int, rooms: List<LobbyProto.RoomPB>?): String {
        if (count > 0) {
            return if (count == 1) {
                if (rooms == null || rooms.isEmpty()) {
                    AppContext.context.getString(R.string.groups_x_room_playing)
                } else {
                    val roomPB = rooms[0]
                    // Rooms of game 3 describe the media that is currently playing
                    if (roomPB.game.gameId == 3) {
                        if (roomPB.hasMediaItem()) {
                            // forNumber returns null for an unknown number, and that case goes to
                            // the else branch, like any media type not listed, showing the
                            // just-chilling text.
                            when (LobbyProto.MediaType.forNumber(roomPB.mediaItem.mediaType)) {
                                LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE -> {
                                    // Any video status other than 3 names YouTube as the ongoing
                                    // activity, while status 3 shows the just-chilling text.
                                    if (roomPB.mediaItem.video.status != 3) {
                                        formatString(
                                            AppContext.context,
                                            R.string.groups_x_rooms_live_1,
                                            AppContext.context.getString(R.string.common_ongoing_activity_youtube_not_cap)
                                        )
                                    } else {
                                        formatString(
                                            AppContext.context,
                                            R.string.groups_x_rooms_live_1,
                                            AppContext.context.getString(R.string.common_just_chilling)
                                        )
                                    }
                                }
                                LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD -> {
                                    // SoundCloud uses the same rule as YouTube, checking
                                    // trackStatus against 3.
                                    if (roomPB.mediaItem.track.trackStatus != 3) {
                                        formatString(
                                            AppContext.context,
                                            R.string.groups_x_rooms_live_1,
                                            AppContext.context.getString(R.string.common_ongoing_activity_soundcloud_not_cap)
                                        )
                                    } else {
                                        formatString(
                                            AppContext.context,
                                            R.string.groups_x_rooms_live_1,
                                            AppContext.context.getString(R.string.common_just_chilling)
                                        )
                                    }
                                }
                                // Screen sharing has no status check, so it always names screen
                                // sharing.
                                LobbyProto.MediaType.MEDIA_TYPE_SCREENSHARING -> {
                                    formatString(
                                        AppContext.context,
                                        R.string.groups_x_rooms_live_1,
                                        AppContext.context.getString(R.string.common_ongoing_activity_screenshare_not_cap)
                                    )
                                }
                                else -> formatString(
                                    AppContext.context,
                                    R.string.groups_x_rooms_live_1,
                                    AppContext.context.getString(R.string.common_just_chilling)
                                )
                            }
                        } else {
                            // A game-3 room without a media item shows the just-chilling text.
                            formatString(
                                AppContext.context,
                                R.string.groups_x_rooms_live_1,
                                AppContext.context.getString(R.string.common_just_chilling)
                            )
                        }
                    } else {
                        // Any other game gets the same text as a single room with no room data.
                        AppContext.context.getString(R.string.groups_x_room_playing)
                    }
                }
            } else {
                formatString(AppContext.context, R.string.groups_x_rooms_live_x, count.toString())
            }
        }
        // Reached only when count is 0 or negative.
        return ""
    }
}
