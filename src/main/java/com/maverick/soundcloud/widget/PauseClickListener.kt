/*
 * Resumes SoundCloud playback from a tap and updates the play and pause controls to match. Logging
 * and the first optional vibration happen on every tap. The throttle check then filters taps, and
 * an accepted tap stamps target and may vibrate again. The controls are found by id under
 * controller.containerView, and playback goes through controller.playbackManager.
 */
package com.maverick.soundcloud.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.lobby.R
import com.maverick.soundcloud.controller.SoundCloudUiController
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager

class PauseClickListener(
    val vibrateBeforeClick: Boolean,
    val target: View,
    val throttleMs: Long,
    val vibrateAfterClick: Boolean,
    val controller: SoundCloudUiController
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
        if (vibrateBeforeClick) {
            hapticFeedback()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Ignore clicks inside the throttle window; checkable views always pass
        if (ClickTimeTracker.getElapsedTime(target, uptimeMillis) > throttleMs || target is Checkable) {
            target.setClickTime(uptimeMillis)
            if (vibrateAfterClick) {
                hapticFeedback()
            }
            // If controller.isPlaying is false, an accepted tap only gets stamped and vibrated.
            if (controller.isPlaying) {
                // A null fadeAnimator counts as not running, because null != true holds. While a
                // fade runs, the tap is accepted and stamped but changes nothing.
                if (SoundCloudPlaybackManager.fadeAnimator?.isRunning != true) {
                    // containerView must be non-null and hold imagePlay, imagePause and viewPause,
                    // or the !! throws.
                    controller.containerView?.findViewById<View>(R.id.imagePlay)!!.setVisible(false)
                    controller.containerView?.findViewById<View>(R.id.imagePause)!!.setVisible(true)
                    controller.containerView?.findViewById<View>(R.id.viewPause)!!.setVisible(false)
                    controller.playbackManager.resumeAndSync()
                }
            }
        }
    }
}
