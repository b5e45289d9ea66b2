/*
 * Opens a chat when its row is tapped: after logging and a debounce check, it calls the delegate's
 * onEnterChat with false, the chat thread and the position captured when the listener was made.
 */
package app.chatthread.findfriend

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.trackAnalytics
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.manager.chat.ChatThread

class UserClickListener(val isTrack: Boolean, val view: View, val time: Long, val isLog: Boolean, val holder: UserViewHolder, val chatThread: ChatThread, val position: Int) : View.OnClickListener {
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

            with(view as ConstraintLayout) {
                // chatThread and position are fixed at construction, so the listener must be
                // rebuilt on each bind, or it opens the old row's chat.
                holder.delegate.onEnterChat(false, chatThread, position)
            }
        }
    }
}
