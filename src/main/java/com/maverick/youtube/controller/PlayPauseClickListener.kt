/*
 * Toggles YouTube playback from the play/pause button and keeps the room in step. A tap that
 * passes the elapsed-time guard checks the view model's player state. When playing, it pauses the
 * player and may send a pause sync task to the room chat. In any other state, including no value,
 * it starts playback and asks the VideoSyncController to send a sync. Either way the controls are
 * shown again afterwards.
 */
package com.maverick.youtube.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDefault
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.R
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.YouTubeVideoSyncParam
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants

class PlayPauseClickListener(
    val logBeforeClick: Boolean,
    view: View,
    val clickIntervalMs: Long,
    val logAfterClick: Boolean,
    val controller: YouTubePlayerUiController,
) : View.OnClickListener {
    val view: View = view

    override fun onClick(it: View) {
        ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) logDefault()
        val now = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(view, now)
        if (elapsed > clickIntervalMs || view is Checkable) {
            view.recordClick(now)
            if (logAfterClick) logDefault()
            view as ImageView
            val v: View = controller.containerView!!.findViewById(R.id.imagePlayOrPause)
            // Only an exact PLAYING state leads to a pause; buffering, paused, ended or a null
            // state all fall through to play.
            if (controller.playerViewModel.playerState.value == PlayerConstants.PlayerState.PLAYING) {
                val playerCoordinator = controller.playerCoordinator
                // When no player is attached, the call is skipped, but the sync steps below still
                // run.
                playerCoordinator.youTubePlayer?.pause()
                val videoSyncController = playerCoordinator.videoSyncController
                val youtubeVideoId = playerCoordinator.playerViewModel.videoId
                // Send the paused state to the room
                if (videoSyncController.playerViewModel.isHolderCanControl && videoSyncController.currentSeqId.isNotBlank()) {
                    // The task is built only when the holder can control playback and currentSeqId
                    // is not blank; otherwise the pause stays local.
                    val param = YouTubeVideoSyncParam().apply {
                        setChatId(ChatType.ROOM_CHAT.ordinal, videoSyncController.playerViewModel.roomId)
                        setUser(videoSyncController.currentUser)
                        // The sync info carries the current sequence id, the video id, the
                        // playTime2 position as a Long and the video serialized to JSON.
                        setVideoSyncInfo(
                            videoSyncController.currentSeqId,
                            youtubeVideoId,
                            2,
                            videoSyncController.playerViewModel.playTime2.toLong(),
                            JsonUtils.toJson(videoSyncController.playerViewModel.video)
                        )
                    }
                    // MsgTaskManager sends the task to the room chat, which is addressed by the
                    // ROOM_CHAT ordinal and the room id.
                    MsgTaskManager.sendTask(param)
                }
            } else {
                // The position is read from playTime2 before play() is called, and it is passed
                // along as seekTo together with the video id and the JSON of the video.
                val seekTo = controller.playerViewModel.playTime2.toLong()
                val playerCoordinator = controller.playerCoordinator
                playerCoordinator.youTubePlayer?.play()
                playerCoordinator.videoSyncController.sendVideoSync(
                    playerCoordinator.playerViewModel.videoId,
                    JsonUtils.toJson(playerCoordinator.playerViewModel.video),
                    seekTo
                )
            }
            // Runs after both branches, so every accepted tap brings the controls back into view.
            controller.showControls()
        }
    }
}
