/*
 * Overlay layout that inflates the player controls and sets their visibility, the seek bar's
 * visibility, its thumb bounds and padding from the state of an assigned YouTubePlayerViewModel
 * and the current room role. playerViewModel must be assigned before update is called. The thumb
 * bounds saved at construction are shared state: update puts them back for speakers and shrinks
 * the thumb to zero size for everyone else. Display-mode and screen-share callbacks hide the
 * overlay. The YouTube fullscreen callbacks shift it vertically and change its horizontal padding,
 * and exiting fullscreen also shows it.
 */
package com.maverick.common.youtube.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.isAttached
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.LogUtil
import com.maverick.common.youtube.YouTubePlayerViewModel
import com.maverick.lobby.R

class YouTubePlayerOverlayController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Thumb bounds as they were right after inflation, so update can restore them after they were
     * zeroed for a non-speaker.
     */
    private var bounds: Rect? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before update runs.
     */
    lateinit var playerViewModel: YouTubePlayerViewModel

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_player_overlay_controller, this, true)
        // The copy keeps the saved values from changing when later setBounds calls change the
        // thumb's own Rect.
        bounds = Rect(getSeekPlayProgress().thumb.bounds)
    }

    fun getSeekPlayProgress(): SeekBar = findViewById(R.id.seekPlayProgress)

    fun update() {
        val visible = playerViewModel.isPlaying
        setViewVisible(this, visible)
        LogUtil.debug("playerViewModel.isPlayingLiveYouTubeVideo=>${playerViewModel.isLive}-----${playerViewModel.video?.duration}---${playerViewModel.video?.liveBroadcastContent}")

        // The overlay's own visibility is applied even when the view is detached, but seek bar,
        // thumb and padding changes are made only while it is attached.
        if (!this.isAttached()) return
        setViewVisible(getSeekPlayProgress(), !playerViewModel.isLive)
        if (RoomModule.getService().isMyRoleSpeaker()) {
            // restore the thumb bounds captured when the layout was inflated
            val mBounds: Rect = bounds!!
            val left = mBounds.left
            val top = mBounds.top
            val right = mBounds.right
            val bottom = mBounds.bottom
            val progressDrawable = getSeekPlayProgress().thumb.mutate()
            progressDrawable.setBounds(left, top, right, bottom)
            this.requestLayout()
        } else {
            // Zero-size bounds leave no visible thumb for users who are not speakers.
            getSeekPlayProgress().thumb.mutate().setBounds(0, 0, 0, 0)

        }
        // isRoomMinimized2 is checked before canPlay2, so a minimized room always hides the
        // progress container and adds 100dp top padding, even for a non-live video.
        if (playerViewModel.isRoomMinimized2) {
            getSeekPlayProgress().setPadding(0, 100.dp, 0, 0)
            val progress = findViewById<ConstraintLayout>(R.id.viewPlayProgress)
            setViewVisible(progress, false)
        } else if (playerViewModel.canPlay2) {
            getSeekPlayProgress().setPadding(28.dp, 0, 38.dp, 0)
            val progress = findViewById<ConstraintLayout>(R.id.viewPlayProgress)
            setViewVisible(progress, !playerViewModel.isLive)
        } else {
            getSeekPlayProgress().setPadding(0, 0, 0, 0)
            val progress = findViewById<ConstraintLayout>(R.id.viewPlayProgress)
            setViewVisible(progress, !playerViewModel.isLive)
        }
    }

    /**
     * Each display-mode callback only hides the overlay; a later update call shows it again if the
     * view model reports it is playing.
     */
    fun onDisplayRegularMinimized() {
        setViewVisible(this, false)
    }

    fun onDisplayShareScreenMinimized() {
        setViewVisible(this, false)
    }

    fun onDisplayYouTubeMinimized() {
        setViewVisible(this, false)
    }

    fun onDisplayRegularMaximized() {
        setViewVisible(this, false)
    }


    fun onYouTubePlayerEnterFullscreen() {
        translationY =
            context.resources.getDimension(R.dimen.player_overlay_controller_translation_y_fullscreen)
        setPadding(8.dp, paddingTop, 8.dp, paddingBottom)
    }

    /**
     * This is the only callback that forces the overlay visible, and it does so whatever isPlaying
     * says until the next update.
     */
    fun onYouTubePlayerExitFullscreen() {
        translationY =
            context.resources.getDimension(R.dimen.player_overlay_controller_translation_y)
        setPadding(0, paddingTop, 0, paddingBottom)
        setViewVisible(this, true)
    }

    fun onShareScreenEnterFullscreen() {
        setViewVisible(this, false)
    }

    fun onShareScreenExitFullscreen() {
        setViewVisible(this, false)
    }
}
