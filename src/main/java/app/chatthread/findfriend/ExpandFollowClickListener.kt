/*
 * Handles a tap on the follow area of a may-know-friend row: after logging and a debounce check,
 * it passes the holder's current item to the delegate's onFollowMayKnowLobbyUser.
 */
package app.chatthread.findfriend

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.trackAnalytics
import com.maverick.base.kotlin_ext.updateClickTime

class ExpandFollowClickListener(val isTrack: Boolean, val view: View, val time: Long, val isLog: Boolean, val holder: MayKnowFriendViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

        if (isTrack) {
            trackAnalytics()
        }

        val now = SystemClock.uptimeMillis()
        val t = ClickTimeTracker.getLastClickTime(view, now)

        // clicks inside the debounce interval are ignored, checkable views always pass
        if (t > time || view is Checkable) {
            // Only taps that pass the check reach this point. isLog adds a second analytics call
            // on top of any call from isTrack.
            view.updateClickTime(now)
            if (isLog) {
                trackAnalytics()
            }

            with(view) {
                holder.delegate.onFollowMayKnowLobbyUser(holder.data)
            }
        }
    }
}
