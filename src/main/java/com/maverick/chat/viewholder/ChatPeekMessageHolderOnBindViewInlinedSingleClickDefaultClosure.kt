/*
 * Turns a tap on singleClickView into one onChatItemClick call on the ChatPeekMessageHolder
 * listener. That call carries the holder's send-failure and sending views, plus the position and
 * message captured when the listener was built. The view's click time is stored through
 * setLastClickTime and read back through ClickTimeTracker, so rapid repeat taps are held back.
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

class ChatPeekMessageHolderOnBindViewInlinedSingleClickDefaultClosure(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    final val holder: ChatPeekMessageHolder,
    final val position : Int,
    final val message : Chat,
) :
    View.OnClickListener {
    /**
     * Logging and the first vibration run on every tap, before the throttle is checked.
     */
    override fun onClick(it: View) {
        ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) vibrate(
            )
        val now = SystemClock.uptimeMillis()
        // The tap passes when the value ClickTimeTracker returns for this view at now exceeds
        // time. Checkable views skip this check entirely.
        if (ClickTimeTracker.getLastClickTime(
                singleClickView,
                now
            ) > time || singleClickView is Checkable
        ) {
            // Storing now before the dispatch is what makes the next tap compare against this one.
            singleClickView.setLastClickTime(now)
            if (withThrottledVibration) vibrate()
            // With no listener set, the accepted tap does nothing more, though its time is already
            // stored.
            holder.chatItemClickListener?.onChatItemClick(
                null,
                holder.viewSendFailure,
                holder.viewSnapSendingRoot,
                null,
                holder.viewSnapSendFailureRoot,
                0,
                6,
                position,
                message
            )
        }
    }
}
