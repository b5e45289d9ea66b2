/*
 * Click listener for a video message that drops repeated taps and passes accepted ones to the
 * holder's chat item listener. Each click is logged and may vibrate at once, before the throttle
 * check. An accepted click stores its time, may vibrate again, and calls onItemClick with the
 * failure and sending views, the constant 5, the bound position and the message.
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

class ChatVideoMessageHolderOnBindViewInlinedSingleClickDefaultClosure(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    val holder: ChatVideoMessageHolder,
    val position: Int,
    val message: Chat,
) : android.view.View.OnClickListener {
    override fun onClick(it: View?) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (withVibration) { vibrate() }
        val clickTime = SystemClock.uptimeMillis()
        // Take time = 500 with the previous accepted click 300 ms earlier: 300 <= 500, so the tap
        // is dropped and the stored time stays unchanged. Checkable views are never dropped.
        if (ClickTimeTracker.elapsedSinceLastClick(singleClickView, clickTime) <= time && singleClickView !is Checkable) {
            null
        } else {
            singleClickView.setLastClickTime(clickTime)
            if (withThrottledVibration) { vibrate() }
            holder.chatItemClickListener?.onItemClick(
                null,
                holder.viewSendFailure, holder.viewSending, null, null, 0, 5, position, message
            )
        }
    }
}
