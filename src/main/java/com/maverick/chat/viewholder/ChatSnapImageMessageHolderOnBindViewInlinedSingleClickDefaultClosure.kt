/*
 * Turns a tap on singleClickView into one onChatItemClick call on the ChatSnapImageMessageHolder
 * listener. The call passes the holder's failure and sending views, with nulls in two slots, the
 * values 0 and 6, and the captured position and message. Click times are written to the view and
 * read back through ClickTimeTracker, which throttles repeats.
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

class ChatSnapImageMessageHolderOnBindViewInlinedSingleClickDefaultClosure(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    final val holder: ChatSnapImageMessageHolder,
    final val position : Int,
    final val message : Chat,
) :
    View.OnClickListener {
    /**
     * The parameter it is only logged; every later step uses singleClickView.
     */
    override fun onClick(it: View) {
        ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) vibrate(
            )
        val now = SystemClock.uptimeMillis()
        // Checkable views bypass this comparison, so each of their taps is dispatched.
        if (ClickTimeTracker.getLastClickTime(
                singleClickView,
                now
            ) > time || singleClickView is Checkable
        ) {
            singleClickView.setLastClickTime(now)
            if (withThrottledVibration) vibrate()
            // The safe call means a holder without a listener silently drops the tap.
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
