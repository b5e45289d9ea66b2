/*
 * Handles a click by logging it, optionally tracking it, and passing it through a debounce on the
 * anchor view. It then creates a default room when GroupModule reports the user as joined to
 * room.currentGroupId. Otherwise it invokes applyGroupRoom with that group id.
 */
package com.maverick.chat.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setClickTime
import com.maverick.base.kotlin_ext.trackClickEvent
import com.maverick.base.modules.GroupModule

class ApplyOrCreateRoomClickListener(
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
        // Proceeds when the anchor's elapsed time exceeds clickIntervalMs, and always for
        // Checkable anchors. For example, with clickIntervalMs 500 and an elapsed value of 300,
        // the tap is dropped.
        if (ClickTimeTracker.elapsedSinceLastClick(anchor, now) > clickIntervalMs || anchor is Checkable) {
            // The click time is stored before acting, so a quick repeat tap is measured against
            // this one.
            anchor.setClickTime(now)
            if (trackAfter) {
                trackClickEvent()
            }
            if (GroupModule.service.meJoined(room.currentGroupId)) {
                // to create
                room.createDefaultRoom()
            } else {
                room.applyGroupRoom.invoke(room.currentGroupId)
            }
        }
    }
}
