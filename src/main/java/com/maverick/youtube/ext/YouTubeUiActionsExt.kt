/*
 * Extension functions on YouTubePlayerUiController for user-facing player actions: leaving full
 * screen, confirming the end of playback, clearing the video's UI, and applying the saved volume.
 * The end dialog either resets the player and records 0 for the last play type and broadcaster, or
 * hides the system bars again and brings the controls back. syncVideoVolume mutes the player while
 * the room photo share activity is present and otherwise applies the volume stored in AppPrefs.
 */
package com.maverick.youtube.ext

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.MainThread
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.util.AppPrefs
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import com.maverick.youtube.controller.YouTubePlayerUiController
import com.maverick.youtube.widget.YouTubePlayerBottomController
import com.maverick.youtube.widget.YouTubePlayerTopController

fun YouTubePlayerUiController.exitFullScreen() {
    viewYouTubePlayer.exitFullScreen()
}

/**
 * Only the view's context is used, for the dialog and its strings.
 */
fun YouTubePlayerUiController.showEndDialog(view: View) {
    val context = view.context
    val dialog = CommonHintDialog(context)
        .showDialog(
            context.getString(R.string.room_youtube_end_toast),
            context.getString(R.string.common_cancel),
            context.getString(R.string.common_confirm),
            positiveTextColor = context.getColorCompat(R.color.dialog_color_white),
            negativeTextColor = context.getColorCompat(R.color.dialog_color_62FD75)
        )

    dialog.setOnPositiveClick {
        // 结束
        resetPlayer(emit = true)
        CommonModule.service.setLastPlayMediaType(0)
        CommonModule.service.setLastShareScreenBroadcasterId(0)
    }

    dialog.setOnNegativeClick {
        (fragment.activity as BaseActivity).run {
            setTransparentStatusBar()
            window.decorView.apply {
                systemUiVisibility =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }

        showControls()
    }
}

/**
 * Reset the UI related to the video.
 */
@MainThread
fun YouTubePlayerUiController.resetPlayerUi() {
    playerOverlayController.getSeekPlayProgress().progress = 0
    // containerView must be non-null here, or the !! throws; both titles become empty, the panel
    // background turns transparent and the loading view is hidden.
    containerView!!.apply {
        findViewById<YouTubePlayerTopController>(R.id.playerTopController).findViewById<TextView>(R.id.textVideoTitle).text =
            ""
        findViewById<YouTubePlayerBottomController>(R.id.playerBottomController).findViewById<TextView>(
            R.id.textVideoTitle2
        ).text = ""
        findViewById<View>(R.id.viewPanel).setBackgroundColor(Color.TRANSPARENT)
        progressLoadingContent.setVisible(false)
    }
}

fun YouTubePlayerUiController.syncVideoVolume() {
    // With no player yet, the safe call makes either branch do nothing, and no volume is applied
    // until this is called again.
    if (ShareThirdModule.service.isRoomPhotoShareActivityPresent()) {
        playerCoordinator.youTubePlayer?.setVolume(0)
    } else {
        playerCoordinator.youTubePlayer?.setVolume(AppPrefs.getYoutubeVideoVolume())
    }
}
