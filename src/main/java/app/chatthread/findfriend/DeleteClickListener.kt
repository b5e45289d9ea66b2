/*
 * Handles a tap on the delete control of a may-know-friend row: after logging and a debounce
 * check, it closes the row's SlideLayout and reports the holder's current item to the delegate's
 * onIgnore.
 */
package app.chatthread.findfriend

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.trackAnalytics
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.widget.SlideLayout
import com.maverick.lobby.R

class DeleteClickListener(val isTrack: Boolean, val view: View, val time: Long, val isLog: Boolean,val containerView: View, val holder: MayKnowFriendViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

        // isTrack fires analytics on every tap, even one that the debounce below rejects.
        if (isTrack) {
            trackAnalytics()
        }

        val now = SystemClock.uptimeMillis()
        val t = ClickTimeTracker.getLastClickTime(view, now)

        // clicks inside the debounce interval are ignored, checkable views always pass
        if (t > time || view is Checkable) {
            // With time 500, a value of 300 from getLastClickTime is rejected and 800 is accepted.
            // The stamp is stored before the action runs.
            view.updateClickTime(now)
            if (isLog) {
                trackAnalytics()
            }

            with(view as FrameLayout) {
                // The slide is closed before onIgnore is called, and holder.data is read at tap
                // time, so it must already be assigned.
                containerView.findViewById<SlideLayout>(R.id.slideLayout).smoothCloseSlide()
                holder.delegate.onIgnore(holder.data)
            }
        }
    }
}
