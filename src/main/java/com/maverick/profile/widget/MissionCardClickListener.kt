/*
 * Click handler for the mission card image. After logging, optional haptics and the shared
 * debounce, it builds a MissionCardShareInfo from the current user's friend count. It reports the
 * entry through LoginAmp with source "profile", then opens the mission card fragment as an overlay
 * with that info in the arguments bundle.
 */
package com.maverick.profile.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.MissionCardShareInfo
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.thirdparty.amplitude.LoginAmp
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import community.banner.HomeNavigator

class MissionCardClickListener(
    val hapticBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val hapticAfter: Boolean
) : View.OnClickListener {
     override fun onClick(v: View?) {
         ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
                if (hapticBefore) {
                    performHapticFeedback()
                }
                // A Checkable target skips the gap test, so even a click 10 ms after the last one
                // passes.
                val uptimeMillis = SystemClock.uptimeMillis()
                // Ignore repeated clicks within intervalMillis; checkable views always pass
                if (ClickTimeTracker.elapsedSinceLastClick(target, uptimeMillis) > intervalMillis || target is Checkable) {
                    target.setLastClickTime(uptimeMillis)
                    if (hapticAfter) {
                        performHapticFeedback()
                    }
                    target as ImageView
            // friendCount is narrowed with toInt, and the second constructor argument is fixed at
            // 0.
            val missionCardShareInfo = MissionCardShareInfo(
                UserManager.currentUser().friendCount.toInt(), 0
            )
            // The share info goes into the bundle under this literal key.
            val ARG_MISSION_CARD_SHARE_INFO = "ARG_MISSION_CARD_SHARE_INFO"
            val bundle = bundleOf(
                Pair(
                    ARG_MISSION_CARD_SHARE_INFO, missionCardShareInfo
                )
            )
            // The report is sent before navigation, so it is logged even if navigateOverlay
            // throws.
            LoginAmp.namecardEnterReport("profile")
            HomeNavigator.navigateOverlay(
                destinationId = R.id.action_global_mission_card_fragment,
                args = bundle
            )
                }
            }
}
