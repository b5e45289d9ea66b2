/*
 * Applies dispatched sync commands to a YouTubePlayer. Play and pause compare the command's seqId
 * with the view model's current item: a different item is loaded through loadOrCueVideo, while the
 * same item is only seeked, and then play or pause is issued. Loading also updates the view model
 * and the YouTube and media list modules. A play that loads a new item and did not come from a
 * room event is broadcast back through the controller's sendVideoSync. Stop resets the player.
 */
package com.maverick.youtube.controller

import app.event.RoomMediaSync
import app.event.RoomMediaSyncLocal
import app.lobby.event.YouTubeVideoMakeRekognition
import app.mapper.TrackMapper
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.YouTubeModule
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.youtube.ext.syncVideoVolume
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo

/**
 * player may be null until the player is ready; every player call goes through ?., so commands
 * that arrive earlier have no effect on playback.
 */
class YouTubeVideoSyncHandler(
        val playerUiController: YouTubePlayerUiController,
        var player: YouTubePlayer?
) : VideoSyncListener {

    /**
     * Called after each play or pause with the target position and false.
     */
    var progressCallback: ((Float, Boolean) -> Unit)? = null

    fun loadOrCueVideo(mediaItem: LobbyProto.MediaItemPB) {
        val videoId = mediaItem.video.videoId

        val videoDataJson = mediaItem.video.dataJson
        val videoSeekTo = mediaItem.video.seekTo.toFloat()
        // A null parse result skips loading, the view model update and the recognition event, but
        // the media list update below still runs.
        val video = TrackMapper.parseYouTubeVideo(videoDataJson)

        if (video != null) {
            if (player != null) {
                LogUtil.debugWithTag("video-seek", "loadOrCueVideo videoId=$videoId videoSeekTo=$videoSeekTo")
                player?.loadOrCueVideo(playerUiController.fragment.lifecycle, videoId, videoSeekTo)
                // The view model is updated only when a player exists, so with a null player
                // currentMediaItem keeps the previous item.
                playerUiController.playerViewModel.also {
                    it.video = video
                    it.setMediaItem(mediaItem)
                }
                YouTubeModule.service.currentPlayingMediaItem =
                        YouTubeItem(
                                playerUiController.playerViewModel.currentMediaItem,
                                false
                        )
            } else {
                LogUtil.debugWithTag("video-seek", "player == null, wait for player init")
            }
            // This runs whether or not a player exists, as long as the video data parsed.
            if (playerUiController.playerViewModel.isInMyRoom2) {
                RxBus.getInstance().send(YouTubeVideoMakeRekognition(video))
            }
        }
        // Read after the update above, so this is the new item only when the video parsed and a
        // player existed; otherwise the previous item is pushed again.
        val newMediaItem = playerUiController.playerViewModel.currentMediaItem
        if (newMediaItem.seqId.isNotBlank()) {
            MediaListModule.service.updateCurrentMediaItem(
                    LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE,
                    YouTubeItem(newMediaItem)
            )
        }
    }

    override fun pauseVideo(
            mediaItem: LobbyProto.MediaItemPB,
            roomSync: RoomMediaSync?,
            localSync: RoomMediaSyncLocal?
    ) {
        val videoSeekTo = mediaItem.video.seekTo.toFloat()

        if (!playerUiController.playerViewModel.isPlaying) {
            val playing = playerUiController.playerViewModel.playing
            // A LiveData value must be set on the main thread, so other threads post it instead.
            if (isMainThread()) {
                playing.value = true
            } else {
                playing.postValue(true)
            }
        }

        if (playerUiController.playerViewModel.currentMediaItem.seqId != mediaItem.seqId) {
            // not play the requested video, load now
            loadOrCueVideo(mediaItem)
        } else {
            // video is playing, just seek to the new seek to
            player?.seekTo(videoSeekTo)
        }
        // Pause is issued after either branch, so a freshly loaded item ends up paused at its seek
        // position.
        player?.pause()

        progressCallback?.invoke(videoSeekTo, false)
        playerUiController.syncVideoVolume()
    }

    override fun playVideo(
            mediaItem: LobbyProto.MediaItemPB,
            roomSync: RoomMediaSync?,
            localSync: RoomMediaSyncLocal?
    ) {
        val videoSeekTo = mediaItem.video.seekTo.toFloat()
        if (!playerUiController.playerViewModel.isPlaying) {
            val playing = playerUiController.playerViewModel.playing
            if (isMainThread()) {
                playing.value = true
            } else {
                playing.postValue(true)
            }
        }

        if (playerUiController.playerViewModel.currentMediaItem.seqId != mediaItem.seqId) {
            // not play the requested video, load now
            loadOrCueVideo(mediaItem)
            // The videoId is read from the view model after loading, so it matches the new item
            // only if loadOrCueVideo updated the view model.
            if (roomSync == null) {
                // just play the local video, send the video sync event to all other users
                playerUiController.playerCoordinator.videoSyncController.sendVideoSync(
                        videoId = playerUiController.playerViewModel.videoId,
                        dataJson = mediaItem.video.dataJson,
                        seekTime = videoSeekTo.toLong()
                )
            }
        } else {
            // video is playing, just seek to the new seek to
            LogUtil.debugWithTag("video-seek", "sync, videoSeekTo=${videoSeekTo.toLong()}")

            // seek on every sync sent by a room member
            if (roomSync?.response?.chat?.fromUser?.uid.orEmpty().isNotBlank()) {
                // Local commands only resume playback from the current position.
                player?.seekTo(videoSeekTo)
            }
            player?.play()
        }

        progressCallback?.invoke(videoSeekTo, false)
        playerUiController.syncVideoVolume()
    }

    override fun stopVideo(
            mediaItem: LobbyProto.MediaItemPB,
            roomSync: RoomMediaSync?,
            localSync: RoomMediaSyncLocal?
    ) {
        playerUiController?.resetPlayer(false)
    }
}
