/*
 * Throttles clicks on a ConstraintLayout and, for each accepted click, sets the holder's
 * groupViewModel.approvalLiveData to true. Each click is logged and may vibrate. A click is
 * accepted only when ClickTimeTracker reports more than intervalMillis elapsed for this view, or
 * when the view is Checkable. An accepted click stores the current uptime through setClickTime,
 * may vibrate a second time, and assigns the value when isEnabledState() holds or posts it
 * otherwise.
 */
package app.group.popup

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isEnabledState
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.vibrate

class ConstraintClickListener(
    private val feedbackEnabled: Boolean, // haptic feedback
    private val view: View, // view need observe click
    private val intervalMillis: Long,
    private val vibrateOnDelay: Boolean,   // vibrate on delay click
    private val holder: CreateGroupViewHolder
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (feedbackEnabled) {
            vibrate()
        }

        val currentUptimeMillis: Long = SystemClock.uptimeMillis()
        val elapsedTimeMillis: Long = ClickTimeTracker.elapsedSinceLastClick(this.view, currentUptimeMillis)
        // A Checkable view is never throttled, so a toggle answers every tap, but it still has its
        // click time stored.
        if (elapsedTimeMillis > intervalMillis || view is Checkable) {
            this.view.setClickTime(currentUptimeMillis)
            if (vibrateOnDelay) {
                vibrate()
            }

            (this.view as ConstraintLayout).apply {
            }.run {
                this@ConstraintClickListener.holder.run {
                    with(groupViewModel.approvalLiveData) {
                        if (isEnabledState()) value = true else postValue(true)
                    }
                }
            }
        }
    }
}
