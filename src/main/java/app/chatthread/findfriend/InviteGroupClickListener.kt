/*
 * Handles a tap that starts inviting users to one group: after logging and a debounce check, it
 * asks the common service to launch the invite flow. The groupId is fixed at construction, and the
 * call is tagged with the source string "chatlist".
 */
package app.chatthread.findfriend

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.trackAnalytics
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.modules.CommonModule
import com.maverick.base.widget.ShapeLinearLayout

class InviteGroupClickListener(val isTrack: Boolean, val view: View, val time: Long, val isLog: Boolean, val groupId :String) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

        if (isTrack) {
            trackAnalytics()
        }

        val now = SystemClock.uptimeMillis()
        val t = ClickTimeTracker.getLastClickTime(view, now)

        // clicks inside the debounce interval are ignored, checkable views always pass
        if (t > time || view is Checkable) {
            view.updateClickTime(now)
            if (isLog) {
                trackAnalytics()
            }

            // The cast needs the bound view to be a ShapeLinearLayout; otherwise an accepted tap
            // throws ClassCastException.
            with(view as ShapeLinearLayout) {
                CommonModule.getService().launchInviteUserToGroup(groupId, "chatlist")
            }
        }
    }
}
