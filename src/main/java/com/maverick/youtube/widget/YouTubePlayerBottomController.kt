/*
 * Drives the bottom bar of the player: fullscreen icon, mic buttons, search, volume, close, title
 * and progress text, plus the nested MediaListEntryView. update is the main pass and reads
 * canPlay2, isRoomMinimized2 and isHolderCanControl from the view model each time. Drag state
 * arrives through onDraggingSeekProgressStateChanged, which stores it and re-runs update.
 * updateProgressText is separate and reads the list entry's visibility, so it should run after
 * update has refreshed that entry. playerViewModel is lateinit and must be set before any of these
 * calls.
 */
package com.maverick.youtube.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.DateFormatManager
import com.maverick.base.util.RippleUtil
import com.maverick.base.util.UserManager
import com.maverick.common.youtube.YouTubePlayerViewModel
import com.maverick.lobby.R
import kotlin.math.ceil

class YouTubePlayerBottomController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private var dragging = false

    lateinit var playerViewModel: YouTubePlayerViewModel

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_player_bottom_controller, this, true);
        RippleUtil.applyRippleBackground(findViewById(R.id.imageClosePlayback2), 12.dp.toFloat())
        RippleUtil.applyRippleBackground(findViewById(R.id.imageSearch), 12.dp.toFloat())
        RippleUtil.applyRippleBackground(findViewById(R.id.imageMic), 12.dp.toFloat())
        RippleUtil.applyRippleBackground(findViewById(R.id.imageMicOff), 12.dp.toFloat())
        RippleUtil.applyRippleBackground(findViewById(R.id.imageSetVolume), 12.dp.toFloat())
        RippleUtil.applyRippleBackground(findViewById(R.id.imageEnterFullscreen), 12.dp.toFloat())
    }

    fun onDraggingSeekProgressStateChanged(dragging: Boolean) {
        this.dragging = dragging
        update()
    }

    fun update() {
        // With canPlay2 the button offers leaving fullscreen; otherwise it offers entering it.
        findViewById<ImageView>(R.id.imageEnterFullscreen).setImageResource(if (playerViewModel.canPlay2) {
            R.drawable.ic_mediacon_fullscreen_exit
        } else {
            R.drawable.ic_mediacon_fullscreen_enter
        })

        // The mic buttons are set here first, because the dragging branch below may then hide both
        // and overrides this result.
        updateMicButtons()
        findViewById<MediaListEntryView>(R.id.viewMediaListEntry).update()

        // Minimized wins over canPlay2: a minimized room gets zero padding even while canPlay2
        // holds. Both other branches keep the current top padding.
        if (playerViewModel.isRoomMinimized2) {
            setPadding(0, 0, 0, 0)
        } else if (playerViewModel.canPlay2) {
            setPadding(36.dp, paddingTop, 46.dp, 32.dp)
        } else {
            setPadding(8.dp, paddingTop, 8.dp, 8.dp)
        }
        if (playerViewModel.canPlay2) {
            if (dragging) {
                findViewById<ImageView>(R.id.imageMic).setVisible(false)
                findViewById<ImageView>(R.id.imageMicOff).setVisible(false)
                findViewById<ImageView>(R.id.imageSetVolume).setVisible(false)
                findViewById<ImageView>(R.id.imageEnterFullscreen).setVisible(false)
            } else {
                findViewById<ImageView>(R.id.imageSetVolume).setVisible(true)
                findViewById<ImageView>(R.id.imageEnterFullscreen).setVisible(true)
            }
            findViewById<ImageView>(R.id.imageSearch).setVisible(false)
            // This visibility can be changed again by updateProgressText, which hides the text
            // whenever the media list entry is visible.
            findViewById<TextView>(R.id.textCurrentProgress).setVisible(true)
            findViewById<ImageView>(R.id.viewYoutubeIcon2).setVisible(false)
            findViewById<TextView>(R.id.textVideoTitle2).setVisible(false)
            findViewById<ImageView>(R.id.imageClosePlayback2).setVisible(false)
        } else {
            findViewById<ImageView>(R.id.imageSearch).setVisible(true)
            findViewById<ImageView>(R.id.imageSetVolume).setVisible(true)
            findViewById<ImageView>(R.id.imageEnterFullscreen).setVisible(true)

            // Only a holder who can control playback gets the close button.
            findViewById<ImageView>(R.id.imageClosePlayback2).setVisible(playerViewModel.isHolderCanControl)
            findViewById<ImageView>(R.id.viewYoutubeIcon2).setVisible(true)
            findViewById<TextView>(R.id.textVideoTitle2).setVisible(true)
        }
    }

    /**
     * At most one of imageMic and imageMicOff is shown. That happens only when getMediaPlayWith()
     * returns 1 and canPlay2 holds. The muted state of the current user from rtcRoomManager then
     * picks which one.
     */
    fun updateMicButtons() {
        if (playerViewModel.roomBasicActions.getMediaPlayWith() == 1) {

            if (playerViewModel.canPlay2) {
                if (playerViewModel.rtcRoomManager.isUserMuted(UserManager.getUserId())) {
                    findViewById<ImageView>(R.id.imageMic).setVisible(false)
                    findViewById<ImageView>(R.id.imageMicOff).setVisible(true)
                } else {
                    findViewById<ImageView>(R.id.imageMic).setVisible(true)
                    findViewById<ImageView>(R.id.imageMicOff).setVisible(false)
                }
            } else {
                findViewById<ImageView>(R.id.imageMic).setVisible(false)
                findViewById<ImageView>(R.id.imageMicOff).setVisible(false)
            }
        } else {
            findViewById<ImageView>(R.id.imageMic).setVisible(false)
            findViewById<ImageView>(R.id.imageMicOff).setVisible(false)
        }
    }

    fun updateProgressText() {
        // Live playback shows a fixed label instead of times.
        findViewById<TextView>(R.id.textCurrentProgress).text = if (playerViewModel.isLive) {
            "Live"
        } else {
            // Both times are rounded up before formatting, so a playTime2 of 65.2 is passed as 66
            // and a bufferTime2 of 120.0 stays 120.
            StringBuilder().apply {
                append(DateFormatManager.formatDuration(ceil(playerViewModel.playTime2).toInt()))
                append(" / ")
                append(DateFormatManager.formatDuration(ceil(playerViewModel.bufferTime2).toInt()))
            }.toString()
        }
        // The progress text and the media list entry never show together.
        findViewById<TextView>(R.id.textCurrentProgress).setVisible(!findViewById<MediaListEntryView>(R.id.viewMediaListEntry).isVisible)
    }
}
