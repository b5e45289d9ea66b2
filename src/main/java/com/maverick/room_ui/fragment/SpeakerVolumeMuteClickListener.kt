/*
 * Click listener on the speaker volume menu that mutes the seat by setting its volume to 0. After
 * the repeat-click guard it moves the volume seek bar to 0, clears the menu fragment's handler,
 * then applies 0 through RoomMenuDialogFragment.setSeatVolume.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatSeekBar
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.lobby.R

class SpeakerVolumeMuteClickListener constructor(
    val debounceEnabled: Boolean,
    val targetView: View,
    val debounceInterval: Long,
    val trackingEnabled: Boolean,
    val menuFragment: RoomMenuDialogFragment
): View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debounceEnabled) {
            clickFeedback()
        }
        val spamClickCheckTime = SystemClock.uptimeMillis()
        val timeBetweenSequentialClicks = ClickTimeTracker.elapsedSinceLastClick(targetView, spamClickCheckTime)
        // Repeated clicks within debounceInterval are ignored, except on checkable views.
        if (timeBetweenSequentialClicks > debounceInterval || targetView is Checkable) {
            targetView.setLastClickTime(spamClickCheckTime)
            if (trackingEnabled) {
                clickFeedback()
            }
            val view = targetView as ImageView
            // The !! throws when the fragment has no view or the view lacks the seekSpeakerVolume
            // bar.
            menuFragment.view?.findViewById<AppCompatSeekBar>(R.id.seekSpeakerVolume)!!.progress = 0
            // Passing null clears every pending callback and message on this handler before the
            // new value is applied, so nothing queued earlier runs afterwards.
            menuFragment.handler.removeCallbacksAndMessages(null)
            RoomMenuDialogFragment.setSeatVolume(menuFragment, 0)
        }
    }
}
