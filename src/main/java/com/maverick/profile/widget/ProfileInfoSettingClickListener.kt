/*
 * Handles a tap on the profile settings button: it logs the click and may give haptic feedback,
 * then checks the time since the last accepted click on target. An accepted tap stores its own
 * time on target, may give feedback again, and opens settings from the profile view's context.
 */
package com.maverick.profile.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.UserManager

/**
 * Debounced settings button of ProfileInfoView. Opens settings on your own profile only.
 */
class ProfileInfoSettingClickListener(
    val hapticBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val hapticAfter: Boolean,
    val userId: String,
    val profileInfoView: ProfileInfoView
) : View.OnClickListener {
     override fun onClick(v: View?) {
         ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
                if (hapticBefore) {
                    performHapticFeedback()
                }
                val uptimeMillis = SystemClock.uptimeMillis()
                // Ignore repeated clicks within intervalMillis; checkable views always pass
                if (ClickTimeTracker.elapsedSinceLastClick(target, uptimeMillis) > intervalMillis || target is Checkable) {
                    // The next tap is measured against this stored time, so it is stored before
                    // the settings screen opens.
                    target.setLastClickTime(uptimeMillis)
                    if (hapticAfter) {
                        performHapticFeedback()
                    }
                    // A tap on someone else's profile is still accepted by the time check, but it
                    // opens nothing.
                    if (UserManager.isMe(userId)) {
                        ProfileModule.service.toSettingAct(profileInfoView.context)
                    }
                }
            }
}
