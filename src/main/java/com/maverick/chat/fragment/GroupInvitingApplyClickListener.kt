/*
 * Navigates GroupInvitingApplyToJoinFragment up when its ImageView is tapped, after the shared
 * log-and-throttle gate.
 */
package com.maverick.chat.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.getLastClickTime
import com.maverick.album.adapter.logViewClick
import com.maverick.base.kotlin_ext.log
import com.maverick.base.kotlin_ext.updateLastClickTime

class GroupInvitingApplyClickListener(
    val logBeforeClick: Boolean,
    val targetView: View,
    val throttleInterval: Long,
    val logAfterClick: Boolean,
    val fragment: GroupInvitingApplyToJoinFragment,
): View.OnClickListener {
    override fun onClick(view: View) {

        logViewClick(view, "it.toString()", "APP_CLICK_TAG")

        if (logBeforeClick) {
            log()
        }

        val currentTime = SystemClock.uptimeMillis()

        val lastTime = targetView.getLastClickTime(currentTime)

        // The gate passes when getLastClickTime's value for the current uptime exceeds
        // throttleInterval, and a Checkable targetView passes every time.
        if (lastTime > throttleInterval
            || targetView is Checkable
        ) {
            // The tap time is recorded before navigating, so a second quick tap is throttled.
            targetView.updateLastClickTime(currentTime)
            if (logAfterClick) {
                log()
            }

            (targetView as ImageView).apply {
                with(fragment){
                    // targetView must be an ImageView, or the cast above throws before navigation
                    // is reached.
                    navigateUp()
                }
            }
        }
    }
}
