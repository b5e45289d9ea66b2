/*
 * Shows a tappable tip bubble that fades in, stays for five seconds, fades out, and opens room
 * chat when tapped. showKnockTip and dismissKnockTip share the isKnockShowing flag. Showing sets
 * it, and only the end of the fade-out clears it, so a second show during the cycle does nothing.
 * Taps pass through a 500 ms throttle keyed on the tip view's last accepted click time.
 */
package com.maverick.room_ui.widget.tip

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.RoomUIModule
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider
import kotlinx.android.synthetic.main.layout_room_knock_tip.view.*

class RoomKnockTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), RoomViewActionProvider {

    override val dependedView: View
        get() = this

    // Covers the whole visible cycle, not just the animations: it is set when the fade-in starts
    // and cleared in the fade-out's end action.
    private var isKnockShowing = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_knock_tip, this, true)
        val withVibration = false
        val withThrottledVibration = false
        val clickInterval = 500L
        val knockTipView: View = viewKnockTip
        knockTipView.setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            if (withVibration) {
                vibrate()
            }
            // Clicks within the interval are ignored; Checkable views always pass
            val uptimeMillis = SystemClock.uptimeMillis()
            // Only accepted clicks reset the stored time. Taps at 1000, 1300 and 1600 ms accept
            // the first, drop the second (300 ms later) and accept the third (600 ms after 1000).
            if (ClickTimeTracker.getElapsedSinceLastClick(knockTipView, uptimeMillis) > clickInterval
                    || knockTipView is Checkable) {
                knockTipView.setLastClickTime(uptimeMillis)
                if (withThrottledVibration) {
                    vibrate()
                }
                RoomUIModule.getService().navigateToRoomChat(context)
                roomManager.cleanNewMsgCount(true)
            }
        }
    }

    private val runnableDismissKnockTip = Runnable {
        dismissKnockTip()
    }

    private fun dismissKnockTip() {
        viewKnockTip.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction {
                viewKnockTip.setVisible(false)
                isKnockShowing = false
            }
            .start()
    }

    // A call while the tip is visible or fading returns early, so the earlier text stays on
    // screen.
    fun showKnockTip(showText: String = resources.getFormattedString(R.string.room_bubble_cheers)) {
        if (isKnockShowing) {
            return
        }
        isKnockShowing = true
        viewKnockTip.viewKnockTip.setVisible(true)
        viewKnockTip.textKnockTip.text = showText
        viewKnockTip.animate()
                .alpha(1f)
                .setDuration(200)
                .withEndAction {
                    // The 5000 ms dismissal timer starts only after the 200 ms fade-in ends, so
                    // the tip is fully shown for the whole five seconds.
                    viewKnockTip.postDelayed(runnableDismissKnockTip, 5000)
                }
                .start()
    }
}
