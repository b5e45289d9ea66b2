/*
 * Hosts the YouTube, share-screen and SoundCloud containers plus a loading spinner, and resizes
 * itself and those children for each display mode. Each onDisplay and fullscreen method rewrites
 * layout params directly, so the last method called decides the current size. update() refreshes
 * all three containers. As a RoomViewHost, it exposes itself as the view the host depends on.
 */
package com.maverick.room.widget

import com.maverick.base.kotlin_ext.dp
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.maverick.base.component.BaseActivity
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import com.maverick.sharescreen.widget.ShareScreenContainer
import com.maverick.soundcloud.widget.SoundCloudContainer
import com.maverick.base.util.AppContextHolder
import t0.ColorResources
import roomview.RoomViewHost

class RoomMediaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), RoomViewHost {

    /**
     * Returns this view itself.
     */
    override val dependedView: View
        get() = this

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_media_view, this, true)
    }

    /**
     * Regular mode spans the parent's width, and its height follows the content; the spinner is
     * 36dp.
     */
    fun onDisplayRegularMaximized() {
        this.findViewById<YouTubePlayerContainer>(R.id.viewYouTubePlayerContainer).updateLayoutParams {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.WRAP_CONTENT
        }
        this.findViewById<ShareScreenContainer>(R.id.viewShareScreenContainer).updateLayoutParams {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.WRAP_CONTENT
        }

        // updateLayoutParams fails if layoutParams is null, so this view must already have params
        // from a parent before any mode method is called.
        updateLayoutParams {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.WRAP_CONTENT
        }
        this.findViewById<ProgressBar>(R.id.progressLoadingContent).updateLayoutParams {
            // toInt() truncates any fractional pixel toward zero.
            width = 36f.dp.toInt()
            height = 36f.dp.toInt()
        }
    }

    fun onDisplayRegularMinimized() {

    }

    /**
     * Only the share-screen container and this view are resized to fill the parent; the YouTube
     * container keeps its previous params.
     */
    fun onDisplayShareScreenMinimized() {
        this.findViewById<ShareScreenContainer>(R.id.viewShareScreenContainer).updateLayoutParams {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.MATCH_PARENT
        }

        updateLayoutParams {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.MATCH_PARENT
        }
    }

    /**
     * The sizes are read from RoomMiniInRoomOverlayView so that this view and the YouTube
     * container match the overlay exactly; the spinner shrinks to 24dp.
     */
    fun onDisplayYouTubeMinimized() {
        this.findViewById<YouTubePlayerContainer>(R.id.viewYouTubePlayerContainer).updateLayoutParams {
            width = RoomMiniInRoomOverlayView.widthForYoutubeMode
            height = RoomMiniInRoomOverlayView.heightForYoutubeMode
        }

        updateLayoutParams {
            width = RoomMiniInRoomOverlayView.widthForYoutubeMode
            height = RoomMiniInRoomOverlayView.heightForYoutubeMode
        }
        this.findViewById<ProgressBar>(R.id.progressLoadingContent).updateLayoutParams {
            width = 24f.dp.toInt()
            height = 24f.dp.toInt()
        }
    }

    fun onYouTubePlayerEnterFullscreen() {

    }

    /**
     * This requires the manager's activity to be a BaseActivity; any other activity, or null,
     * makes the cast throw.
     */
    fun onYouTubePlayerExitFullscreen() {
        (roomViewActionManager.activity as BaseActivity).applyStatusBarColor(
            ColorResources.getColor(AppContextHolder.appContext, R.color.home_title_color)
        )

    }

    /**
     * Only this view is resized; the share-screen container keeps the params from the last mode
     * method.
     */
    fun onShareScreenEnterFullscreen() {
        updateLayoutParams {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.MATCH_PARENT
        }
    }

    /**
     * This restores the same outer size as regular maximized mode but leaves the children and
     * spinner unchanged.
     */
    fun onShareScreenExitFullscreen() {
        updateLayoutParams {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.WRAP_CONTENT
        }
    }

    fun bindTo(room: LobbyProto.RoomPB) {
    }

    /**
     * Refreshes SoundCloud, then share screen, then YouTube, whatever the current display mode.
     */
    fun update() {
        this.findViewById<SoundCloudContainer>(R.id.viewSoundCloudContainer).update()
        this.findViewById<ShareScreenContainer>(R.id.viewShareScreenContainer).update()
        this.findViewById<YouTubePlayerContainer>(R.id.viewYouTubePlayerContainer).update()
    }

}
