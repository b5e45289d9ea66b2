/*
 * Handles the back tap on the room settings page. Every tap is logged and gets clickFeedback if
 * debounceEnabled is set. A tap that passes the time check, or any tap on a Checkable targetView,
 * stores its time, gets feedback again if trackingEnabled is set, and closes the page.
 */
package com.maverick.room_ui.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

/**
 * The back button of the room settings page closes the page; repeated clicks within
 * debounceInterval are ignored, except on checkable views.
 */
class BackClickListener(
    val debounceEnabled: Boolean,
    val targetView: View,
    val debounceInterval: Long,
    val trackingEnabled: Boolean,
    val settingFragment: RoomSettingFragment
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debounceEnabled) {
            clickFeedback()
        }
        val now = SystemClock.uptimeMillis()
        // The time is measured on targetView, not on the view handed to onClick.
        if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > debounceInterval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            if (trackingEnabled) {
                clickFeedback()
            }
            settingFragment.closeSettingFragment()
        }
    }
}
