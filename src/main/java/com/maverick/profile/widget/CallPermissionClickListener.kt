/*
 * Click handler for the profile call button. Each click is logged and may trigger haptic feedback.
 * Clicks that pass the debounce are stamped on the target, then go through checkPermissions with a
 * CallClickLambda, which posts the call event for the current profile user.
 */
package com.maverick.profile.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.common.utils.checkPermissions
import databinding.ProfileBinding

class CallPermissionClickListener(
    val hapticBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val hapticAfter: Boolean,
    val profileInfoView: ProfileInfoView,
    val binding: ProfileBinding
) : View.OnClickListener {
     override fun onClick(v: View?) {
         ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
                if (hapticBefore) {
                    performHapticFeedback()
                }
                // Uptime does not follow wall-clock changes. Example: with intervalMillis 500 and
                // the last click at 1000, a click at 1300 gives a gap of 300 and is dropped, while
                // one at 1600 gives 600 and passes.
                val uptimeMillis = SystemClock.uptimeMillis()
                // Ignore repeated clicks within intervalMillis; checkable views always pass
                if (ClickTimeTracker.elapsedSinceLastClick(target, uptimeMillis) > intervalMillis || target is Checkable) {
                    // The time is stored before the action, so the next click's gap is measured
                    // from here even if the action throws.
                    target.setLastClickTime(uptimeMillis)
                    if (hapticAfter) {
                        performHapticFeedback()
                    }
                    // The context is cast unchecked, so a context that is not a BaseActivity
                    // throws ClassCastException.
                    checkPermissions(
            profileInfoView.context as BaseActivity, CallClickLambda(profileInfoView, binding)
        )
                }
            }
}
