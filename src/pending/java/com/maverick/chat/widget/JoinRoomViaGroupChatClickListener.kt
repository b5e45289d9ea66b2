/*
 * Follows the same debounced click flow as the other join listeners. The difference is that it
 * calls joinRoomClick with the group-chat system-message source label and a second argument of
 * true.
 */
package com.maverick.chat.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.trackClickEvent

class JoinRoomViaGroupChatClickListener(
    private val trackBefore: Boolean,
    private val anchor: View,
    private val clickIntervalMs: Long,
    private val trackAfter: Boolean,
    private val room: ViewGroupChatJoinRoom
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackBefore) {
            trackClickEvent()
        }
        val now = SystemClock.uptimeMillis()
        // Checkable anchors skip the interval, so every tap on them reaches joinRoomClick. Other
        // views act only when the elapsed time strictly exceeds clickIntervalMs, so an elapsed
        // value equal to the interval is ignored.
        if (ClickTimeTracker.elapsedSinceLastClick(anchor, now) > clickIntervalMs || anchor is Checkable) {
            anchor.setClickTime(now)
            if (trackAfter) {
                trackClickEvent()
            }
            room.joinRoomClick("groupliverooms_joinvia_groupchatsysmsg", true)
        }
    }

}
