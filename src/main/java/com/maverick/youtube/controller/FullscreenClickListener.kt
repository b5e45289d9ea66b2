/*
 * Toggles fullscreen on the player view held by the UI controller when the fullscreen button is
 * clicked. Each click is logged first. A throttle then compares the time since this view's last
 * recorded click with the interval. Only a click that passes records its own time and acts.
 */
package com.maverick.youtube.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logTiming
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.lobby.R

/**
 * A [View.OnClickListener] that toggles the player's fullscreen mode.
 * Clicks that come less than [clickIntervalMillis] milliseconds after
 * the last one are ignored, unless the view is [Checkable].
 */
class FullscreenClickListener(
    private val logBeforeClick: Boolean,
    private val clickedView: View,
    private val clickIntervalMillis: Long,
    private val logAfterClick: Boolean,
    private val uiController: YouTubePlayerUiController
) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) {
            logTiming()
        }
        val currentClickTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.intervalSinceLastClick(clickedView, currentClickTime)
        // With an interval of 500, a click 300 ms after the last one is dropped and one 600 ms
        // after goes through; a click exactly 500 ms after is also dropped, and a Checkable view
        // is never throttled.
        if (elapsedTime > clickIntervalMillis || clickedView is Checkable) {
            // Saving the time before acting means the next click is measured from this accepted
            // click, not from dropped ones.
            clickedView.saveClickTime(currentClickTime)
            if (logAfterClick) {
                logTiming()
            }
            (clickedView as ImageView).let {
                uiController.containerView?.findViewById<View>(R.id.imageEnterFullscreen)!!.let {
                    uiController.viewYouTubePlayer.toggleFullScreen()
                }
            }
        }
    }

}
