/*
 * Applies the same log, vibrate and throttle gate as the other row listeners. Every accepted click
 * whose holder has a current method goes to onIgnore, whatever that method's type.
 */
package app.chatthread.findfriend

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.vibrate

class SingleActionClickListener(private val vibrateOnPress: Boolean, private val view: View, private val throttleMillis: Long,
                                private val vibrateOnAccept: Boolean, private val holder: FindFriendMethodViewHolder)
    : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (vibrateOnPress) vibrate()

        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSince(view, currentTime)
        if (elapsedTime <= throttleMillis && view !is Checkable) return

        view.setViewTime(currentTime)

        if (vibrateOnAccept) vibrate()

        // A missing method ends the click after its time was already recorded.
        val data = holder.currentMethod ?: return
        holder.run {
            clickListener.onIgnore(data)
        }
    }
}
