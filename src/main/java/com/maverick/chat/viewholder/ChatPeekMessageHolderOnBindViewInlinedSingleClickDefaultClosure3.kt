/*
 * Throttles taps on singleClickView and sends each accepted one to
 * ChatPeekMessageHolder.replayAction with the captured message. The click time is stored on the
 * view and read back through ClickTimeTracker.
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

class ChatPeekMessageHolderOnBindViewInlinedSingleClickDefaultClosure3(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    final val holder: ChatPeekMessageHolder,
    final val message : Chat,
) :
    View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) vibrate(
            )
        // The same now is used for both the check and the stored time, so the two always agree.
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getLastClickTime(
                singleClickView,
                now
            ) > time || singleClickView is Checkable
        ) {
            // A Checkable view also records its time here, even though it never waits on the
            // check.
            singleClickView.setLastClickTime(now)
            if (withThrottledVibration) vibrate()
            // Only this call differs from the playPeekAction listener in the same holder.
            holder.replayAction(message)
        }
    }
}
