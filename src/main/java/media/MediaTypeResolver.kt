package media

import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto

/*
 * What starting media of a given type (YouTube, SoundCloud, screen sharing) means in the current
 * room, reached through the class name. Every name answers the same question with:
 *   0 - start it now: the room plays nothing of this kind yet, or the user is in no room;
 *   1 - the room is in another media mode: ask before switching the room to this one;
 *   2 - the room already plays this kind of media: add it to the up-next list;
 *   3 - the user may not control the room's media: offer it as a suggestion to the host.
 */
object MediaTypeResolver {

    @JvmStatic
    fun resolve(type: LobbyProto.MediaType): Int {
        val room = RoomModule.getService()
        if (!room.isInActiveRoom()) return 0
        if (!room.hasMediaControlPermission()) return 3
        val currentMode = when {
            room.isInYouTubeMode() -> LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE
            room.isInSoundCloudMode() -> LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD
            room.isInScreenShareMode() -> LobbyProto.MediaType.MEDIA_TYPE_SCREENSHARING
            else -> LobbyProto.MediaType.MEDIA_TYPE_NONE
        }
        return when {
            currentMode == LobbyProto.MediaType.MEDIA_TYPE_NONE -> 0
            currentMode.number != type.number -> 1
            room.isRoomPlayingMedia() -> 2
            else -> 0
        }
    }

    @JvmStatic
    fun resolveMode(type: LobbyProto.MediaType): Int = resolve(type)

    @JvmStatic
    fun resolveRoomMode(type: LobbyProto.MediaType): Int = resolve(type)

    @JvmStatic
    fun resolveButtonMode(type: LobbyProto.MediaType): Int = resolve(type)

    @JvmStatic
    fun resolveMediaType(type: LobbyProto.MediaType): Int = resolve(type)

    @JvmStatic
    fun resolveType(type: LobbyProto.MediaType): Int = resolve(type)

    @JvmStatic
    fun resolveAction(type: LobbyProto.MediaType): Int = resolve(type)

    @JvmStatic
    fun getMediaActionType(type: LobbyProto.MediaType): Int = resolve(type)

    @JvmStatic
    fun getMediaSwitchState(type: LobbyProto.MediaType): Int = resolve(type)
}
