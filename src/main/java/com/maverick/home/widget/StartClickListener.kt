/*
 * Forwards taps on the start card to the media view's onVideoClick callback. Its default throttle
 * window is shorter than that of the other listeners.
 */
package com.maverick.home.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger

class StartClickListener(
    enableAnimation: Boolean = true,
    private val targetView: View,
    private val throttleDelay: Long = 500L,
    removeOnDetached: Boolean = false,
    private val mediaView: MediaContinueView
) : View.OnClickListener {
    override fun onClick(v: View) {
        Logger.d(v.toString())
        val currentClickTime = System.currentTimeMillis()
        when {
            // Passes when ClickTimeTracker's value for this view is strictly above throttleDelay
            // (500 by default), or for any Checkable view. The accepted time is then recorded.
            ClickTimeTracker.getLastClickTime(targetView, currentClickTime) > throttleDelay || targetView is Checkable -> {
                ViewUtils.setLastClickTime(targetView, currentClickTime)
                (targetView as CardView).run {
                    mediaView.onVideoClick?.invoke()
                }
            }
            else -> {
            }
        }

    }

}
