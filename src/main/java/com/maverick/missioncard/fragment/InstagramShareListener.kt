/*
 * Shares the mission card to an Instagram Story when its card is tapped, using the same debounce
 * and optional tracking as the back listener. It shares only once the fragment's session has set
 * stopRequested and an activity is still attached. The share passes the session's captureFile and
 * the fragment's shareInfo. For a MissionCardActivity host it then sets pendingMainHome instead of
 * leaving the screen right away.
 */
package com.maverick.missioncard.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trackEvent
import com.maverick.base.modules.ShareThirdModule
import com.maverick.missioncard.activity.MissionCardActivity

class InstagramShareListener(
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
            clickedView.recordClick(uptimeMillis)
            if (trackAfterCheck) {
                trackEvent()
            }
            // A tap that comes before stopRequested is set does nothing. It has already been
            // recorded above, so it still restarts the debounce window.
            if (fragment.graphManager.stopRequested.get()) {
                val activity = fragment.activity
                if (activity != null) {
                    ShareThirdModule.service.nameCardShareWithInstagramStory(activity, fragment.graphManager.captureFile, fragment.shareInfo)
                    val hostActivity = fragment.activity
                    if (hostActivity is MissionCardActivity) {
                        hostActivity.pendingMainHome = true
                    }
                }
            }
        }
    }
}
