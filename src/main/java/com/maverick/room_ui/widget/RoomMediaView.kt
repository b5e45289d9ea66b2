/*
 * Holds the room's YouTube, screen-share and SoundCloud containers in one layout and resizes them
 * as the room changes display mode. The host calls one onDisplay or fullscreen method for each
 * mode change, and each method rewrites the width and height of some children and of this view
 * itself. The loading spinner is resized to match the mode. update passes a refresh on to all
 * three containers. As a RoomViewActionProvider, this view supplies itself as the depended view
 * and reaches the host activity through the action manager.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider
import com.maverick.sharescreen.widget.ShareScreenContainer
import com.maverick.soundcloud.widget.SoundCloudContainer

class RoomMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), RoomViewActionProvider {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_media_view, this, true)
    }

    /**
     * Ties the action-provider interface to this view itself.
     */
    override val dependedView: View = this

    fun bindTo(room: LobbyProto.RoomPB) {

    }

    fun onDisplayRegularMaximized() {
        findViewById<YouTubePlayerContainer>(R.id.viewYouTubePlayerContainer).apply {
            // Reading layoutParams, editing it and assigning it back makes the view request a new
            // layout; changing the fields alone would not take effect until some other change
            // triggered a layout.
            val layoutParams = layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.layoutParams = layoutParams
        }

        findViewById<ShareScreenContainer>(R.id.viewShareScreenContainer).apply {
            val layoutParams = layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.layoutParams = layoutParams
        }

        // Width fills the parent and height wraps the players, so the media area is only as tall
        // as its content.
        this.layoutParams = this.layoutParams
            .apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

        // The spinner is 36dp in the full-size layout and 24dp in YouTube mini mode.
        findViewById<ProgressBar>(R.id.progressLoadingContent).apply {
            val layoutParams = layoutParams
            layoutParams.width = 36f.dp.toInt()
            layoutParams.height = 36f.dp.toInt()
            this.layoutParams = layoutParams
        }
    }

    fun onDisplayRegularMinimized() {
    }

    fun onDisplayShareScreenMinimized() {
        // In share-screen mini mode, both the container and this view fill the parent, while in
        // regular mode the height wraps the content.
        findViewById<ShareScreenContainer>(R.id.viewShareScreenContainer).apply {
            val layoutParams = layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            this.layoutParams = layoutParams
        }

        this.layoutParams = this.layoutParams
            .apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
    }

    fun onShareScreenEnterFullscreen() {
        // Entering and leaving fullscreen only switch this view's height between MATCH_PARENT and
        // WRAP_CONTENT; the children keep their current sizes.
        this.layoutParams = this.layoutParams
            .apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
    }

    fun onShareScreenExitFullscreen() {
        this.layoutParams = this.layoutParams
            .apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
    }

    fun onDisplayYouTubeMinimized() {
        findViewById<YouTubePlayerContainer>(R.id.viewYouTubePlayerContainer).apply {
            val layoutParams = layoutParams
            // The container and this view both take the fixed YouTube sizes that
            // RoomMiniInRoomOverlayView defines, so the video matches the mini overlay.
            layoutParams.width = RoomMiniInRoomOverlayView.widthForYoutubeMode
            layoutParams.height = RoomMiniInRoomOverlayView.heightForYoutubeMode
            this.layoutParams = layoutParams
        }

        this.layoutParams = this.layoutParams
            .apply {
                width = RoomMiniInRoomOverlayView.widthForYoutubeMode
                height = RoomMiniInRoomOverlayView.heightForYoutubeMode
            }

        findViewById<ProgressBar>(R.id.progressLoadingContent).apply {
            val layoutParams = layoutParams
            layoutParams.width = 24f.dp.toInt()
            layoutParams.height = 24f.dp.toInt()
            this.layoutParams = layoutParams
        }
    }

    fun onYouTubePlayerEnterFullscreen() {
    }

    /**
     * After the player leaves fullscreen, sets the host activity's status bar to the home title
     * color; the host activity is cast to BaseActivity for this call.
     */
    fun onYouTubePlayerExitFullscreen() {
        ((getRoomViewActionManager().hostActivity) as BaseActivity)
            .setStatusBarStyle(ContextCompat.getColor(AppContext.getContext(), R.color.home_title_color))
    }

    /**
     * Each container refreshes itself; this view only passes the call on.
     */
    fun update() {
        findViewById<SoundCloudContainer>(R.id.viewSoundCloudContainer).update()
        findViewById<ShareScreenContainer>(R.id.viewShareScreenContainer).update()
        findViewById<YouTubePlayerContainer>(R.id.viewYouTubePlayerContainer).update()
    }
}
