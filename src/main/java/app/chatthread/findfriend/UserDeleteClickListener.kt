/*
 * Deletes a chat from its row: after logging and a debounce check, it calls the delegate's
 * onDeleteChat with true, the item and the position, then closes the row's slideLayoutForChat.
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
import app.friends.ChatThreadUserIMItem

class UserDeleteClickListener(val isTrack: Boolean, val view: View, val time: Long, val isLog: Boolean, val holder: UserViewHolder, val data: ChatThreadUserIMItem, val position: Int) : View.OnClickListener {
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

            // The bound view must be a FrameLayout for this cast to succeed.
            with(view as FrameLayout) {
                // Unlike DeleteClickListener, the delegate runs before the slide closes. Item and
                // position were captured at construction, so a stale listener reports the old row.
                holder.delegate.onDeleteChat(true, data, position)
                holder.containerView.findViewById<SlideLayout>(R.id.slideLayoutForChat).smoothCloseSlide()
            }
        }
    }
}
