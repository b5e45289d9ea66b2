/*
 * Handles taps on the public-room tab of RoomGroupLockTypeSwitcher. It logs each click, optionally
 * tracks it, and passes the tapped tab to the switcher's onPublicRoomClick once the debounce
 * window since the view's last recorded click has passed.
 */
package com.maverick.common.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.base.kotlin_ext.trackAppClick

class PublicRoomClickListener(
    val trackBeforeClick: Boolean,
    val targetView: View,
    val debounceMillis: Long,
    val trackAfterClick: Boolean,
    val switcher: RoomGroupLockTypeSwitcher
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackBeforeClick) {
            trackAppClick()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        val timeSinceLastClick =
            ClickTimeTracker.timeSinceLastClick(targetView, uptimeMillis)
        // Elapsed time is measured on targetView, and Checkable views skip the debounce. For
        // example, with debounceMillis of 500 a second tap 200 ms after the first is dropped.
        if (timeSinceLastClick > debounceMillis || targetView is Checkable) {
            targetView.saveClickTime(
                uptimeMillis
            )
            if (trackAfterClick) {
                trackAppClick()
            }
            switcher.onPublicRoomClick.invoke(targetView as TextView)
        }
    }
}
