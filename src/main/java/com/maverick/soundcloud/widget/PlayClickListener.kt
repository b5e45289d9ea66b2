/*
 * Pauses SoundCloud playback from a tap and switches the controls to show imagePlay and viewPause.
 * Every tap is logged and may vibrate before the throttle check. An accepted tap stamps target and
 * may vibrate again. Only while controller.isPlaying is true does it update the views and call
 * pause(true).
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

class PlayClickListener(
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
            // Unlike PauseClickListener, there is no fade-animator check here, so this runs even
            // while a fade is under way.
            if (controller.isPlaying) {
                // This needs a non-null containerView that holds all three ids, or the !! throws.
                controller.containerView?.findViewById<View>(R.id.imagePlay)!!.setVisible(true)
                controller.containerView?.findViewById<View>(R.id.imagePause)!!.setVisible(false)
                controller.containerView?.findViewById<View>(R.id.viewPause)!!.setVisible(true)
                controller.playbackManager.pause(true)
            }
        }
    }
}
