/*
 * Applies the same log, vibrate and throttle gate, then reports the MoreFriendsItem and position
 * it was built with to onAddNewPartyGroup.
 */
package app.chatthread.findfriend

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.friends.MoreFriendsItem
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.vibrate

class DebouncedClickListener(private val vibrateOnPress: Boolean,
                             private val view: View,
                             private val throttleMillis: Long,
                             private val vibrateOnAccept: Boolean,
                    private val holder: AddPartyGroupViewHolder, private val item: MoreFriendsItem, private val position: Int)
    : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (vibrateOnPress) vibrate()

        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSince(view, currentTime)
        if (elapsedTime <= throttleMillis && view !is Checkable) return

        view.setViewTime(currentTime)

        if (vibrateOnAccept) vibrate()

        holder.run {
            // Inside run, this is the holder, so the qualified labels pick the listener's own
            // fields. Those values are fixed at construction, and a rebound row needs a new
            // listener to report fresh ones.
            clickListener.onAddNewPartyGroup(this@DebouncedClickListener.item, this@DebouncedClickListener.position)
        }
    }
}
