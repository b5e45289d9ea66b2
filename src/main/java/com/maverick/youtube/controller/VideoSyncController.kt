/*
 * Keeps a room's YouTube playback in step between members. Remote RoomMediaSync and local
 * RoomMediaSyncLocal events from RxBus are filtered, moved to the main thread and handed to
 * dispatchVideoSyncEvent, which calls play, pause or stop on each registered VideoSyncListener
 * according to the item's video status. In the other direction, sendVideoSync and the handler's
 * message 111 build a YouTubeVideoSyncParam for the current item and send it through
 * MsgTaskManager. Both subscriptions stay active until the owner reaches ON_DESTROY.
 */
package com.maverick.youtube.controller

import android.os.Handler
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.event.RoomMediaSync
import app.event.RoomMediaSyncLocal
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.JsonUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.common.youtube.YouTubePlayerViewModel
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.YouTubeVideoSyncParam
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class VideoSyncController(owner: LifecycleOwner, val playerViewModel: YouTubePlayerViewModel) {
    private val logTag = "VideoSyncController"

    /**
     * Dispatch walks this list in order and skips null entries; both subscriptions read it on the
     * main thread.
     */
    internal val listeners = ArrayList<VideoSyncListener?>()

    companion object {
        const val DEFAULT_STATE = 0

        fun dispatchVideoSyncEvent(
                controller: VideoSyncController,
                pb: LobbyProto.MediaItemPB,
                roomSync: RoomMediaSync? = null,
                localSync: RoomMediaSyncLocal? = null
        ) {
            LogUtil.debugWithTag("video-seek", buildString {
                append("mediaItem: ")
                append(pb.video.status)
                append(' ')
                append(pb.video.seekTo)
                append(' ')
                append(roomSync?.response?.chat?.mediaItem?.video?.seekTo)
                append(' ')
                append(localSync?.mediaItem?.video?.seekTo)
            })
            // A listener that throws ends the loop for every listener after it, and the error is
            // only logged; a status outside 1 to 4 matches no branch and calls no listener.
            runCatching {
                for (listener in controller.listeners) {
                    // video status: 1 and 4 play, 2 pauses, 3 stops
                    when (pb.video.status) {
                        1, 4 -> {
                            listener?.playVideo(pb, roomSync, localSync)
                        }
                        2 -> {
                            listener?.pauseVideo(pb, roomSync, localSync)
                        }
                        3 -> {
                            listener?.stopVideo(pb, roomSync, localSync)
                        }
                    }
                }
            }.onFailure {
                LogUtil.debugWithThread(controller.logTag, "onVideoSyncEvent with error: $it")
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the controller, so construction
     * needs a thread with a Looper.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // msg.obj fills the video id slot and msg.arg1 the seek time slot, the same slots
            // sendVideoSync fills from its arguments.
            if (msg.what == 111) {
                // 2: paused, 1: playing
                val state = if (playerViewModel.playerState.value == PlayerConstants.PlayerState.PAUSED)
                    2
                else
                    1

                // state is 2 only for PAUSED; any other state, such as BUFFERING or ENDED, is sent
                // as 1.
                MsgTaskManager.sendTask(
                        YouTubeVideoSyncParam().apply {
                            setChatId(ChatType.ROOM_CHAT.ordinal, playerViewModel.roomId)
                            setUser(currentUser)
                            setVideoSyncInfo(
                                    currentSeqId,
                                    msg.obj.toString(), state, msg.arg1.toLong(),
                                    JsonUtils.toJson(playerViewModel.video)
                            )
                        }
                )
            }
        }
    }

    /**
     * Both getters read the view model's current item on every access, so they follow item changes
     * without caching.
     */
    val currentSeqId
        get() = playerViewModel.currentMediaItem.seqId
    val currentUser
        get() = playerViewModel.currentMediaItem.user

    init {
        // For example, an event for another seqId with status 2 is dropped, while one with status
        // 4 passes the first filter whatever its seqId or the playing flag, but it must still be a
        // YouTube item to pass the second filter.
        RxBus.getInstance().toObservable(RoomMediaSync::class.java)
                .compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent<RoomMediaSync>(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    //filter all chat messages that don't associated with this youtube video
                    (it.response.chat.mediaItem.seqId == this.currentSeqId && playerViewModel.isPlaying)
                            || it.response.chat.mediaItem.video.status == 4
                }
                .filter {
                    // filter all chat messages that are not synced youtube video content
                    (it.response.chat.mediaItem.mediaType == LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE_VALUE)
                            && (it.response.chat.mediaItem.video.status == 1
                            || it.response.chat.mediaItem.video.status == 2
                            || it.response.chat.mediaItem.video.status == 3
                            || it.response.chat.mediaItem.video.status == 4)
                }
                .subscribe {
                    dispatchVideoSyncEvent(this, it.response.chat.mediaItem, roomSync = it)
                }

        // Local events skip the seqId and playing checks and accept only statuses 1 to 3;
        // throttleFirst runs before the filter, so the first event in each one-second window
        // suppresses the rest of that window, even if the filter then drops it.
        RxBus.getInstance().toObservable(RoomMediaSyncLocal::class.java)
                .compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent<RoomMediaSyncLocal>(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .filter {
                    // filter all chat messages that are not synced youtube video content
                    (it.mediaItem.mediaType == LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE_VALUE)
                            && (it.mediaItem.video.status == 1
                            || it.mediaItem.video.status == 2
                            || it.mediaItem.video.status == 3)
                }
                .subscribe {
                    dispatchVideoSyncEvent(this, it.mediaItem, localSync = it)
                }
    }

    /**
     * Always reports state 1 with the caller's seek time; nothing is sent unless
     * isHolderCanControl is true and the current seqId is not blank.
     */
    fun sendVideoSync(videoId: String, dataJson: String, seekTime: Long) {
        if (playerViewModel.isHolderCanControl && currentSeqId.isNotBlank()) {
            MsgTaskManager.sendTask(
                    YouTubeVideoSyncParam().apply {
                        setChatId(ChatType.ROOM_CHAT.ordinal, playerViewModel.roomId)
                        setUser(currentUser)
                        setVideoSyncInfo(
                                currentSeqId,
                                videoId, 1, seekTime, dataJson
                        )
                    }
            )
        }
    }
}
