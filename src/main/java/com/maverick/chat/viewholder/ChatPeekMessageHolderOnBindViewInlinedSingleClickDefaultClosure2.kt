/*
 * Throttles taps on singleClickView and sends each accepted one to
 * ChatPeekMessageHolder.playPeekAction with the captured message. The view's stored click time,
 * written here and read through ClickTimeTracker, is the only state shared between taps.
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

class ChatPeekMessageHolderOnBindViewInlinedSingleClickDefaultClosure2(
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
        // The clock is uptime since boot, so wall-clock changes cannot affect the comparison.
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getLastClickTime(
                singleClickView,
                now
            ) > time || singleClickView is Checkable
        ) {
            // A tap that passes overwrites the stored time, so later taps are measured from this
            // one.
            singleClickView.setLastClickTime(now)
            if (withThrottledVibration) vibrate()
            // The message given here is the one captured when the listener was created, not a
            // later one bound to the view.
            holder.playPeekAction(message)
        }
    }
}
