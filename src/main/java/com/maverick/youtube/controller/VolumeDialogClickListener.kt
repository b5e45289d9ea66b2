/*
 * Opens the video volume dialog when the volume button is clicked. It uses the same throttle as
 * the fullscreen listener: log, compare the time since this view's last recorded click with the
 * interval, and on a pass record the click time and act. The dialog gets the UI controller before
 * it is shown, so it can act on the player.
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
import com.maverick.youtube.fragment.AdjustVideoVolumeDialogFragment

/**
 * Opens the video volume dialog. Clicks that come less than [clickIntervalMillis]
 * milliseconds after the last one are ignored, unless the view is [Checkable].
 */
class VolumeDialogClickListener(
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
        // With an interval of 1000, a second tap 400 ms later is dropped and one 1200 ms later
        // passes; Checkable views skip the check.
        if (elapsedTime > clickIntervalMillis || clickedView is Checkable) {
            clickedView.saveClickTime(currentClickTime)
            if (logAfterClick) {
                logTiming()
            }
            (clickedView as ImageView).let {
                uiController.containerView?.findViewById<View>(R.id.imageSetVolume)!!.let {
                    val fragmentManager = uiController.fragmentManager
                    //show dialog by this fragmentManager
                    if (fragmentManager.findFragmentByTag(AdjustVideoVolumeDialogFragment.TAG) == null) {
                        val audioDialog = AdjustVideoVolumeDialogFragment()
                        audioDialog.playerUiController = uiController
                        audioDialog.show(
                            uiController.fragmentManager,
                            AdjustVideoVolumeDialogFragment.TAG
                        )
                    }
                }


            }
        }
    }

}
