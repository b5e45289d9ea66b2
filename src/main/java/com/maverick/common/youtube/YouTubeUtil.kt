/*
 * Holds the video info script in memory, with preferences as backing, and starts YouTube playback
 * by adding a media item to the room's media list. Playback can start at once, after the user
 * confirms a room mode switch in a dialog, or after a new room has been created.
 */
package com.maverick.common.youtube

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.mapper.TrackMapper
import media.MediaTypeResolver
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppPrefs
import com.maverick.base.widget.dialog.confirm.SwitchRoomModeDialog
import com.maverick.lobby.R
import toast.ToastUtils

object YouTubeUtil {

    /**
     * An empty value means the script is not loaded yet, so reads keep going back to preferences
     * until they find something.
     */
    private var videoInfoJs = ""

    @JvmStatic
    fun getVideoInfoJs(): String {
        if (TextUtils.isEmpty(videoInfoJs)) {
            videoInfoJs = AppPrefs.getString("YOUTUBE_VIDEO_INFO_JS", "")
        }
        return videoInfoJs
    }

    /** Stores a new video info script from the server; later reads get it at once. */
    @JvmStatic
    fun setVideoInfoJs(script: String) {
        videoInfoJs = script
        AppPrefs.putString("YOUTUBE_VIDEO_INFO_JS", script)
    }

    /**
     * The item carries the user only when fromUserPlay is set, and timeStamp becomes its seek
     * position. A failure only shows a toast, and there is no success callback.
     */
    fun playYouTubeDirect(
        youTubeVideo: YouTubeVideo,
        fromUserPlay: Boolean = true,
        timeStamp: Long = 0L,
    ) {
        MediaListModule.getService().addToMediaList(
            pb = TrackMapper.buildYouTubeMediaItem(
                youTubeVideo,
                withUser = fromUserPlay,
                seekTo = timeStamp
            ),
            onError = { failure -> ToastUtils.showFailure(failure) }
        )
    }

    /**
     * If resolveRoomMode returns anything other than 0 or 1, the video is not played and neither
     * callback runs.
     */
    fun playYouTube(
        context: Context?,
        youTubeVideo: YouTubeVideo,
        onStartPlay: () -> Unit,
        onCancelPlay: () -> Unit
    ) {
        // 0 plays right away, 1 asks before switching the room mode
        when (MediaTypeResolver.resolveRoomMode(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)) {
            0 -> {
                playYouTubeDirect(youTubeVideo)
                onStartPlay()
            }
            // Without a context no dialog can be shown, so mode 1 then plays straight away, the
            // same as mode 0.
            1 -> {
                if (context == null) {
                    playYouTubeDirect(youTubeVideo)
                    onStartPlay()
                } else {
                    SwitchRoomModeDialog(context).showDialog(context.getString(R.string.room_youtube_switch_popup)).apply {
                        // onStartPlay fires as soon as the add request is sent, without waiting
                        // for it to succeed.
                        setOnPositiveClick { playYouTubeDirect(youTubeVideo); onStartPlay() }
                        setOnNegativeClick { onCancelPlay() }
                    }
                }
            }
        }
    }

    /**
     * Opens a new room of the user's own and plays [youTubeVideo] there once it exists; a
     * context that isn't a lifecycle owner runs the request on the app scope.
     */
    fun startRoomToPlayYouTube(context: Context?, youTubeVideo: YouTubeVideo) {
        if (context == null) {
            return
        }
        val scope = (context as? LifecycleOwner)?.lifecycleScope ?: appScope()
        val config = CreateRoomConfig.Builder()
            .enterSource("InApp")
            .enterActivity("StartRoomToPlayYouTube")
            .build()
        // The video plays only if the room is created; a failure is ignored.
        RoomModule.getService().createRoomWithRejoinCheck(
            context,
            scope,
            config,
            success = { playYouTubeDirect(youTubeVideo) },
            failure = { }
        )
    }
}
