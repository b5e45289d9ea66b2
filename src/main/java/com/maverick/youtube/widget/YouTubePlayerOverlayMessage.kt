/*
 * Shows a message over the player when a video is paused and hides it when the video is played or
 * stopped. It reacts to playback events as a VideoSyncListener. The pause text names a person when
 * a nickname is available and uses a generic line otherwise. update has an empty body, so callers
 * that refresh the other controllers leave this view unchanged.
 */
package com.maverick.youtube.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.common.youtube.YouTubePlayerViewModel
import com.maverick.lobby.R
import com.maverick.youtube.controller.VideoSyncListener
import app.event.RoomMediaSync
import app.event.RoomMediaSyncLocal

class YouTubePlayerOverlayMessage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), VideoSyncListener {

    lateinit var playerViewModel: YouTubePlayerViewModel

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_player_overlay_message, this, true);
    }

    fun update() {

    }

    override fun pauseVideo(mediaItem: LobbyProto.MediaItemPB, pbRN: RoomMediaSync?, localRN: RoomMediaSyncLocal?) {
        // The nickname from the sync event's chat sender comes first. If the event is null or that
        // nickname is empty, the media item's user nickname is tried next, then the generic text.
        // The ?: "" fallbacks only satisfy the non-null argument, since emptiness was already
        // checked.
        findViewById<TextView>(R.id.textSpeakerPausedVideo).text = if (!TextUtils.isEmpty(pbRN?.response?.chat?.fromUser?.nickname)) {
            getStringWithArgs(context, R.string.room_speaker_paused_video, pbRN?.response?.chat?.fromUser?.nickname ?: "")
        } else if (!TextUtils.isEmpty(mediaItem.user?.nickname)) {
            getStringWithArgs(context, R.string.room_speaker_paused_video, mediaItem.user?.nickname ?: "")
        } else {
            context.getString(R.string.room_paused_video)
        }

        this.setVisible(true)
    }

    override fun playVideo(mediaItem: LobbyProto.MediaItemPB, pbRN: RoomMediaSync?, localRN: RoomMediaSyncLocal?) {
        this.setVisible(false)
    }

    override fun stopVideo(mediaItem: LobbyProto.MediaItemPB, pbRN: RoomMediaSync?, localRN: RoomMediaSyncLocal?) {
        this.setVisible(false)
    }
}
