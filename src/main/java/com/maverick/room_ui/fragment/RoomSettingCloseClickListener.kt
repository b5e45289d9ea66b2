/*
 * Debounces clicks on view and closes the settings page through the fragment's
 * closeSettingFragment.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.vibrate

class RoomSettingCloseClickListener(
    val logEnabled: Boolean,
    val view: View,
    val intervalMillis: Long,
    val debugLog: Boolean,
    val fragment: RoomSettingFragment
) : View.OnClickListener {
    override fun onClick(vv: View) {
        ClickLogUtil.logViewClick(vv, "it.toString()", "APP_CLICK_TAG")
        // vibrate runs once before the check when logEnabled is set, and again after a passing
        // click when debugLog is set.
        if (logEnabled) vibrate()
        val now = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.lastClickTime(view, now)
        // Checkable views skip the interval test.
        if (lastTime > intervalMillis || view is Checkable) {
            view.recordClick(now)
            if (debugLog) vibrate()
            fragment.closeSettingFragment()
        }
    }

}
