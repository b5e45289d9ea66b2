/*
 * Handles a click by logging it, optionally calling trackClickEvent before and after the debounce
 * check, and then asking the join-room view to join with the source label Group_Live_Rooms.
 */
package com.maverick.chat.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.trackClickEvent

class JoinLiveRoomsClickListener(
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
        if (ClickTimeTracker.elapsedSinceLastClick(anchor, now) > clickIntervalMs || anchor is Checkable) {
            // Storing now as the anchor's last click time before the action means a repeat tap
            // inside clickIntervalMs is filtered out.
            anchor.setClickTime(now)
            if (trackAfter) {
                trackClickEvent()
            }

            room.joinRoomClick("Group_Live_Rooms")
        }
    }

}
