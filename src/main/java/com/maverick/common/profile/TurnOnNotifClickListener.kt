/*
 * Handles the tap on a turn-on-notifications prompt button. It logs the click and may give haptic
 * feedback. If the tap passes the debounce check, it stores the time, logs a
 * TapButtonTurnOnNotifPopup event through AmplitudeTracker and calls NotifSettingsOpener.open with
 * the activity.
 */
package com.maverick.common.profile

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHaptic
import com.maverick.base.kotlin_ext.updateLastClickTime
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.util.NotifSettingsOpener

class TurnOnNotifClickListener(
    val hapticEnabled: Boolean, val view: View,
    val debounceMillis: Long,
    val hapticOnAction: Boolean,
    val activity: Activity
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, it.toString(), "APP_CLICK_TAG")
        if (hapticEnabled) {
            performHaptic()
        }
        val currentTime = SystemClock.uptimeMillis()
        val lastTime = ClickTimeTracker.timeSinceLastClick(view, currentTime)
        // The gap must exceed debounceMillis: with 600, a gap of 250 is ignored. Checkable views
        // always pass.
        if (lastTime > debounceMillis || view is Checkable) {
            view.updateLastClickTime(currentTime)
            if (hapticOnAction) {
                performHaptic()
            }
            // The event is logged before the opener runs, so it is recorded even if opening the
            // settings fails.
            AmplitudeTracker.logEvent("TapButtonTurnOnNotifPopup")
            NotifSettingsOpener.open(activity)
        }
    }
}
