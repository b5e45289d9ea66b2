/*
 * Handles a tap on the peek tip row: after logging and a debounce check, it calls the holder
 * delegate's onRefresh.
 */
package app.chatthread.findfriend

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.trackAnalytics
import com.maverick.base.kotlin_ext.updateClickTime

class PeekTipClickListener(val isTrack: Boolean, val view: View, val time: Long, val isLog: Boolean, val holder: PeekTipViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

        // This analytics call runs before the debounce, so rejected taps are counted too.
        if (isTrack) {
            trackAnalytics()
        }

        val now = SystemClock.uptimeMillis()
        val t = ClickTimeTracker.getLastClickTime(view, now)

        // clicks inside the debounce interval are ignored, checkable views always pass
        if (t > time || view is Checkable) {
            // For example, with time 500 a value of 300 from getLastClickTime is rejected and 800
            // is accepted, unless the view is Checkable.
            view.updateClickTime(now)
            if (isLog) {
                trackAnalytics()
            }

            with(view) {
                holder.delegate.onRefresh()
            }
        }
    }
}
