/*
 * Coroutine body that, after a half-second pause, resumes room media only when the room type is 3.
 * If the room holds a media item other than the protobuf default, the item is replayed by its
 * type. YouTube videos play at their seekTo position when the user is logged in, and SoundCloud
 * tracks play directly. Screen share starts if it is not already active, and other types are only
 * logged. With no media item, the current SoundCloud track plays unless the room was first created
 * for others to join.
 */
package com.maverick.room.ext

import account.AccountStatusUtil
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.soundcloud.trackPBToTrackEntity
import com.maverick.base.modules.youtube.youtubePBToYouTubeVideo
import com.maverick.base.proto.LobbyProto
import com.maverick.common.soundcloud.SoundCloudUtil
import com.maverick.common.youtube.YouTubeUtil
import com.maverick.room.fragment.GameRoomFragment
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.util.Logger
import timing.SleepHelper

class RoomFragmentExtPerformBootstrapActionsClosure(
    val fragment: GameRoomFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        //wait a moment to ensure
        SleepHelper.sleep(500L)

        // Any room type other than 3 returns after the pause with nothing done.
        if (fragment.getRoomManager6().getRoomType() == 3) {
            //play media immediately because owner is back
            if (fragment.getRoomMediaItem().raw != LobbyProto.MediaItemPB.getDefaultInstance()) {
                val roomManager = fragment.getRoomManager6()
                val mediaItemPB = fragment.getRoomMediaItem().raw

                //start to check media type to save to MediaListModule
                if (roomManager.getRoomType() == 3) {
                    // forNumber returns null for an unrecognised number, which falls to the else
                    // branch and is logged.
                    when (LobbyProto.MediaType.forNumber(mediaItemPB.mediaType)) {
                        LobbyProto.MediaType.YOUTUBE -> {
                            // A missing video field, a logged-out account, or a null conversion
                            // result means nothing plays.
                            if (mediaItemPB.hasVideo() && AccountStatusUtil.isLoggedIn()) {
                                mediaItemPB.video.youtubePBToYouTubeVideo()?.let { youTubeVideo ->
                                    val seekToIfNeeded: Long = mediaItemPB.video.seekTo
                                    //then save youtube video to playlist
                                    YouTubeUtil.playYouTubeDirect(youTubeVideo, seekToIfNeeded)
                                }
                            }
                        }
                        LobbyProto.MediaType.SOUNDCLOUD -> {
                            // A missing track field or a null conversion result leaves playback
                            // untouched.
                            if (mediaItemPB.hasTrack()) {
                                mediaItemPB.track.trackPBToTrackEntity()?.let { trackEntity ->
                                    SoundCloudUtil.playTrackInDirect(trackEntity)
                                }
                            }
                        }

                        LobbyProto.MediaType.SCREEN_SHARE -> {
                            // Checking screen-share mode first keeps an active share from being
                            // started twice, and a null roomViewActionManager means nothing
                            // happens.
                            if (!RoomModule.getService().isInScreenShareMode()) {
                                roomManager.roomViewActionManager?.onStartScreenShareClick()
                            }
                        }

                        else -> {
                            Logger.loggerError("unsupported media type ${mediaItemPB.mediaType}")
                        }
                    }
                }
            } else {
                //no media place now , here we start current soundcloud
                if (!RoomModule.getService().isRoomInitiallyCreatedForOthersToJoin(fragment.getRoomManager6().getRoomId())) {
                    // This runs only when the room was not initially created for others to join,
                    // and a null soundCloudUiController skips it.
                    fragment.getActionManager().soundCloudUiController?.playCurrent()
                }
            }
        }
    }
}
