/*
 * Throttles clicks on a card and, for each accepted click, sets the holder's
 * groupViewModel.muteLiveData to true. Every click is logged and, when feedbackEnabled is set,
 * vibrates. A click is accepted when ClickTimeTracker reports more than intervalMillis elapsed for
 * this view, or at once when the view is Checkable. On acceptance the listener stores the current
 * uptime on the view, may vibrate again, and sets the value directly when isEnabledState() is true
 * or posts it otherwise.
 */
package app.group.popup

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isEnabledState
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.vibrate

class CardClickListener(
    private val feedbackEnabled: Boolean, // haptic feedback
    private val view: View, // view need observe click
    private val intervalMillis: Long,
    private val vibrateOnDelay: Boolean,   // vibrate on delay click
    private val holder: VideoTipsViewHolder
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (feedbackEnabled) {
            vibrate()
        }

        val currentUptimeMillis: Long = SystemClock.uptimeMillis()
        val elapsedTimeMillis: Long = ClickTimeTracker.elapsedSinceLastClick(this.view, currentUptimeMillis)
        // The test is strict. With intervalMillis 500, an elapsed time of 500 is rejected and 501
        // is accepted.
        if (elapsedTimeMillis > intervalMillis || view is Checkable) {
            this.view.setClickTime(currentUptimeMillis)
            if (vibrateOnDelay) {
                vibrate()
            }

            (this.view as CardView).apply {
            }.run {
                this@CardClickListener.holder.run {
                    with(groupViewModel.muteLiveData) {
                        if (isEnabledState()) value = true else postValue(true)
                    }
                }
            }
        }
    }
}
