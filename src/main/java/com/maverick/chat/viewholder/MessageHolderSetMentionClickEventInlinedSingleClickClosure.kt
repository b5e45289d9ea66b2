/*
 * A click listener for a mention: each tap is logged and can vibrate, then taps are throttled by
 * uptime, and accepted ones call holder.mentionSb for the view, chat and position.
 */
package com.maverick.chat.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.Chat
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.LogUtil

class MessageHolderSetMentionClickEventInlinedSingleClickClosure(
    val withVibration: Boolean,
    val singleClickView: View,
    val time: Long,
    val withThrottledVibration: Boolean,
    val holder: MessageHolder,
    val chat: Chat,
    val position: Int
) : View.OnClickListener {
    override fun onClick(it: View) {
        LogUtil.info("APP_CLICK_TAG", "$it")
        if (withVibration) vibrate()
        val now = SystemClock.uptimeMillis()
        // With time 500, a last click at 1000 and now at 1600 gives 600 > 500, so the tap is
        // accepted; Checkable views always pass. withThrottledVibration vibrates only on accepted
        // taps.
        if (ClickTimeTracker.elapsedSinceLastClick(singleClickView, now) > time || singleClickView is Checkable) {
            singleClickView.setLastClickTime(now)
            if (withThrottledVibration) vibrate()
            holder.mentionSb(singleClickView, chat, position)
        }
    }
}
