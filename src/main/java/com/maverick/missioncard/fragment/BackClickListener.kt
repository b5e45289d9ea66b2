/*
 * Handles taps on the back and skip views: after optional event tracking, it ignores taps that
 * come within minInterval ms of the last recorded click on the same view, unless the view is
 * Checkable. An accepted tap sends a MissionCardActivity host to its main home screen. Any other
 * attached host gets the fragment's navigateUp. With no activity attached, the tap does nothing.
 */
package com.maverick.missioncard.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackEvent
import com.maverick.missioncard.activity.MissionCardActivity

class BackClickListener(
    val trackBeforeCheck: Boolean,
    val clickedView: View,
    val minInterval: Long,
    val trackAfterCheck: Boolean,
    val fragment: MissionCardFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
        if (trackBeforeCheck) {
            trackEvent()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Ignore repeated clicks within minInterval, except on checkable views
        if (ClickTimeTracker.elapsedSinceLastClick(clickedView, uptimeMillis) > minInterval || clickedView is Checkable) {
            // The click is recorded before navigating. With minInterval 500, a second tap 200 ms
            // later fails the check above.
            clickedView.recordClick(uptimeMillis)
            if (trackAfterCheck) {
                trackEvent()
            }
            val activity = fragment.activity
            if (activity != null) {
                if (activity is MissionCardActivity) {
                    activity.launchMainHome()
                } else {
                    fragment.navigateUp()
                }
            }
        }
    }
}
