/*
 * Handles a tap on an image chat message. It logs the click and optionally vibrates, then drops
 * taps that come within time milliseconds of the last accepted one. An accepted tap is passed to
 * the holder's chatItemClickListener along with the holder's send-failure and sending views, a
 * fixed 4, the bound position and the message.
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

class ChatImageMessageHolderOnBindViewInlinedSingleClickDefaultClosure(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    val holder: ChatImageMessageHolder,
    val position: Int,
    val message: Chat
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (this.withVibration) {
            vibrate()
        }
        // withVibration fires before this check, so even a rejected tap vibrates;
        // withThrottledVibration below fires only for accepted taps.
        val now = SystemClock.uptimeMillis()
        // Ignore clicks that come too soon after the last one; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(singleClickView, now) <= time &&
            singleClickView !is Checkable) {
            return
        }
        // Only accepted taps reach this line and store their time, so rejected taps don't stretch
        // the window: with time 500, taps at 0, 300 and 600 ms are accepted, rejected and
        // accepted.
        singleClickView.setLastClickTime(now)
        if (withThrottledVibration) {
            vibrate()
        }

        // With no listener set, an accepted tap still updates the stored click time but has no
        // further effect.
        if (holder.chatItemClickListener != null) {
            holder.chatItemClickListener!!.onChatItemClick(
                null,
                holder.viewSendFailure,
                holder.viewSending,
                null,
                null,
                0,
                4,
                position,
                message
            )
        }
    }
}
