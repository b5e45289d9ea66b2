/*
 * Debounces taps on a text chat message and then calls the view holder's showResendDialog. A tap
 * passes if the view is Checkable or if ClickTimeTracker reports a gap above interval for view. A
 * passing tap stamps view with the current uptime and calls showResendDialog with the message's
 * chat and a closure bound to the holder and item.
 */
package com.maverick.room_ui.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import app.roomitem.ChatMessageItem
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.updateClickTime

class DebouncedClickListener constructor(
    val logBeforeClick: Boolean,
    val view: View,
    val interval: Long,
    val logAfterClick: Boolean,
    val viewHolder: GameRoomChatTextMsgViewHolder,
    val data: ChatMessageItem
) :
    View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (logBeforeClick) {
            logClick()
        }

        val now: Long = SystemClock.uptimeMillis()
        // Every tap on a Checkable view passes. For other views, with interval 500, a tap 300 ms
        // after the last stamped one is dropped.
        if (ClickTimeTracker.elapsedSinceLastClick(view, now) > interval || view is Checkable) {
            view.updateClickTime(now)
            if (logAfterClick) {
                logClick()
            }
            viewHolder.showResendDialog(data.chat, GameRoomChatTextMsgViewHolderBindClosure1x1(viewHolder, data))
        }
    }

}
