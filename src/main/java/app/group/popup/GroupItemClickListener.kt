/*
 * Throttles clicks on a group row's ConstraintLayout and sends groupItem.group to the holder's
 * groupViewModel.groupInfoLiveData. Each click is logged and may vibrate. It is accepted only when
 * ClickTimeTracker reports more than intervalMillis elapsed for this view, or when the view is
 * Checkable. Then the uptime is stored, another vibration may follow, and the group is set
 * directly if isEnabledState() holds, or posted otherwise.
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
import com.maverick.common.group.data.GroupWithState

class GroupItemClickListener(
    private val feedbackEnabled: Boolean, // haptic feedback
    private val view: View, // view need observe click
    private val intervalMillis: Long,
    private val vibrateOnDelay: Boolean,   // vibrate on delay click
    private val holder: PartyGroupViewHolder,
    private val groupItem: GroupWithState
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (feedbackEnabled) {
            vibrate()
        }

        val currentUptimeMillis: Long = SystemClock.uptimeMillis()
        val elapsedTimeMillis: Long = ClickTimeTracker.elapsedSinceLastClick(this.view, currentUptimeMillis)
        // With intervalMillis 1000, an elapsed time of 800 or of exactly 1000 drops the click,
        // while 1001 lets it through.
        if (elapsedTimeMillis > intervalMillis || view is Checkable) {
            this.view.setClickTime(currentUptimeMillis)
            if (vibrateOnDelay) {
                vibrate()
            }

            (this.view as ConstraintLayout).apply {
            }.run {
                this@GroupItemClickListener.holder.run {
                    with(groupViewModel.groupInfoLiveData) {
                        if (isEnabledState()) value = groupItem.group else postValue(groupItem.group)  // react immediately
                    }
                }
            }
        }
    }
}
