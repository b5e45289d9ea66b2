/*
 * Shares the mission card to Snapchat when its card is tapped, using the same debounce and
 * optional tracking as the other listeners. The share goes ahead only after the fragment's session
 * reports stopRequested and the fragment still has an activity. It uses the session's captureFile
 * together with the fragment's shareInfo. For a MissionCardActivity host it then sets
 * pendingMainHome rather than navigating away at once.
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

class SnapchatShareListener(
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
            // A tap before the session sets stopRequested does nothing. It is still recorded
            // above, so it also restarts the debounce window.
            if (fragment.graphManager.stopRequested.get()) {
                val activity = fragment.activity
                if (activity != null) {
                    ShareThirdModule.service.nameCardShareWithSnapChat(activity, fragment.graphManager.captureFile, fragment.shareInfo)
                    val hostActivity = fragment.activity
                    if (hostActivity is MissionCardActivity) {
                        hostActivity.pendingMainHome = true
                    }
                }
            }
        }
    }
}
