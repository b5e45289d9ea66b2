package com.maverick.youtube.controller

import com.maverick.base.component.BaseFragment
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.proto.LobbyProto
import com.maverick.common.youtube.YouTubePlayerViewModel
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

/**
 * Holds the YouTube player once it is ready (set by the room's ready listener) together with the
 * view model and the sync controller, so the UI parts reach all three through one object.
 */
class YouTubePlayerHolder(
    val fragment: BaseFragment,
    val playerViewModel: YouTubePlayerViewModel,
    val videoSyncController: VideoSyncController
) {
    var youTubePlayer: YouTubePlayer? = null

    fun seekTo(seconds: Float) {
        youTubePlayer?.seekTo(seconds)
    }

    /**
     * Loads the given item into the player, or pauses it for null. With emit, the view model's
     * playing flag is updated to match (set on the main thread, posted from others).
     */
    fun updatePlayer(mediaItem: LobbyProto.MediaItemPB?, emit: Boolean) {
        if (mediaItem == null) {
            youTubePlayer?.pause()
        } else {
            youTubePlayer?.loadVideo(mediaItem.video.videoId, mediaItem.video.seekTo.toFloat())
            playerViewModel.setMediaItem(mediaItem)
        }
        if (emit) {
            val playing = mediaItem != null
            if (isMainThread()) playerViewModel.playing.value = playing
            else playerViewModel.playing.postValue(playing)
        }
    }
}
