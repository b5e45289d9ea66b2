/*
 * Opens the room dialog from the settings screen when the target is clicked, after logging the
 * click and throttling repeats.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class RoomSettingClickListener(private val enabled: Boolean, private val target: View, private val interval: Long, private val throttled: Boolean, private val fragment: RoomSettingFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (enabled) performClickFeedback()
        val currentTime = SystemClock.uptimeMillis()
        // A Checkable target skips the interval check; other taps need more than interval
        // milliseconds since the last accepted one.
        if (ClickTimeTracker.elapsedSinceLastClick(target, currentTime) > interval || target is Checkable) {
            setLastClickTime(target, currentTime)
            if (throttled) performClickFeedback()
            // If the room manager has no dialog helper, the accepted tap does nothing further.
            fragment.roomManager.roomDialogHelper()?.showRoomDialog("room", fragment.childFragmentManager, emptyList())
        }
    }
}
