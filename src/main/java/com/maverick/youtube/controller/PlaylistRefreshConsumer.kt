package com.maverick.youtube.controller

import com.maverick.base.modules.MediaListModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.HeartBeatEvent
import com.maverick.youtube.delegate.YouTubePlayerDelegate
import io.reactivex.functions.Consumer

/**
 * On each heartbeat it receives, passes the video ids of the visible YouTube up-next queue to the
 * delegate's onPlaylist. Nothing is passed before the player is ready.
 */
class PlaylistRefreshConsumer(private val delegate: YouTubePlayerDelegate) : Consumer<HeartBeatEvent> {
    override fun accept(t: HeartBeatEvent) {
        val player = delegate.controller.playerCoordinator.youTubePlayer ?: return
        val playlist = MediaListModule.getService()
            .getVisibleUpNextQueue(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)
            .map { it.raw.video.videoId }
            .filter { it.isNotBlank() }
            .toTypedArray()
        delegate.onPlaylist(player, playlist)
    }
}
