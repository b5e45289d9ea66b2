/*
 * Forwards taps on the video cover to the media view's onVideoClick callback, dropping repeated
 * taps that arrive inside the throttle window.
 */
package com.maverick.home.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger

class CoverClickListener(
    enableAnimation: Boolean = true,
    private val targetView: View,
    private val throttleDelay: Long = 1_000L,
    removeOnDetached: Boolean = false,
    private val mediaView: MediaContinueView
) : View.OnClickListener {
    override fun onClick(v: View) {
        Logger.d(v.toString())
        val currentClickTime = System.currentTimeMillis()
        when {
            // A tap passes when ClickTimeTracker's value for this view exceeds throttleDelay, or
            // always when the view is Checkable. The comparison is strict, so with 1000 a value of
            // exactly 1000 is dropped. Storing the time afterwards makes the next tap measure
            // against this one.
            ClickTimeTracker.getLastClickTime(targetView, currentClickTime) > throttleDelay || targetView is Checkable -> {
                ViewUtils.setLastClickTime(targetView, currentClickTime)
                mediaView.onVideoClick?.invoke()
            }
            else -> {
            }
        }
    }

}
