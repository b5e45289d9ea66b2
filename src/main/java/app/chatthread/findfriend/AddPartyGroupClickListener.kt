package app.chatthread.findfriend

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import chatitem.ChatThreadAddPartyGroupItem
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.trackAnalytics
import com.maverick.base.kotlin_ext.updateClickTime

/**
 * Creates a new party group from the "add new party group" row, at most once per [time] ms;
 * data and position are fixed when the listener is made, so it is set again on every bind.
 */
class AddPartyGroupClickListener(
    val isTrack: Boolean,
    val view: View,
    val time: Long,
    val isLog: Boolean,
    val holder: AddPartyGroupViewHolder,
    val data: ChatThreadAddPartyGroupItem,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")

        if (isTrack) {
            trackAnalytics()
        }

        val now = SystemClock.uptimeMillis()
        val t = ClickTimeTracker.getLastClickTime(view, now)

        // Clicks inside the interval are ignored; checkable views always pass.
        if (t > time || view is Checkable) {
            view.updateClickTime(now)
            if (isLog) {
                trackAnalytics()
            }
            holder.clickListener.onAddNewPartyGroup(data, position)
        }
    }
}
