/*
 * Throttles taps on singleClickView and calls ChatSnapImageMessageHolder.replayAction with the
 * captured message for each accepted tap. The time stored on the view governs the next check.
 */
package com.maverick.chat.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate

class ChatSnapImageMessageHolderOnBindViewInlinedSingleClickDefaultClosure3(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    final val holder: ChatSnapImageMessageHolder,
    final val message : Chat,
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) vibrate(
            )
        val now = SystemClock.uptimeMillis()
        // A rejected tap changes nothing apart from the log entry and the optional first
        // vibration.
        if (ClickTimeTracker.getLastClickTime(
                singleClickView,
                now
            ) > time || singleClickView is Checkable
        ) {
            singleClickView.setLastClickTime(now)
            if (withThrottledVibration) vibrate()
            // Only the method called here differs from the playPeekAction listener in the same
            // holder.
            holder.replayAction(message)
        }
    }
}
