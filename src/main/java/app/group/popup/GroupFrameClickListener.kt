/*
 * Throttles clicks on a group's FrameLayout and publishes groupItem.group to the holder's
 * groupViewModel.updateGroupLiveData. Every click is logged and may vibrate. It counts only when
 * ClickTimeTracker reports more than intervalMillis elapsed for this view, unless the view is
 * Checkable. Once accepted, the current uptime is stored on the view, an optional second vibration
 * follows, and the group is assigned when isEnabledState() holds, or posted otherwise.
 */
package app.group.popup

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.isEnabledState
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.common.group.data.GroupWithState

class GroupFrameClickListener(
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
        if (elapsedTimeMillis > intervalMillis || view is Checkable) {
            // The time is stored before the cast below, so a view that is not a FrameLayout throws
            // ClassCastException with its click time already updated.
            this.view.setClickTime(currentUptimeMillis)
            if (vibrateOnDelay) {
                vibrate()
            }

            (this.view as FrameLayout).apply {
            }.run {
                this@GroupFrameClickListener.holder.run {
                    with(groupViewModel.updateGroupLiveData) {
                        if (isEnabledState()) value = groupItem.group else postValue(groupItem.group)  // react immediately
                    }
                }
            }
        }

    }
}
