/*
 * Handles a tap on the notification setup row: after logging and a debounce check, it opens the
 * notification settings screen through NotifSettingsOpener, using the holder's context as the host
 * activity.
 */
package app.chatthread.findfriend

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.trackAnalytics
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.util.NotifSettingsOpener

class NotificationSetupClickListener(val isTrack: Boolean, val view: View, val time: Long, val isLog: Boolean, val holder: NotificationSetupViewHolder) : View.OnClickListener {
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

            with(view as TextView) {
                // Both casts are checked only when a tap is accepted. The view must be a TextView
                // and the holder's context a BaseActivity, or ClassCastException follows.
                NotifSettingsOpener.open(holder.context as BaseActivity)
            }
        }
    }
}
