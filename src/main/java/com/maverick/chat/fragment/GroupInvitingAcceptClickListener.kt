/*
 * Accepts a group invitation when its FrameLayout button is tapped. A tap goes through the same
 * log-and-throttle gate as the other click listeners here: it passes when getLastClickTime's value
 * exceeds throttleInterval, or when targetView is Checkable. An accepted tap marks the view model
 * as processing, redraws the fragment, and then starts the request through launchAsync.
 */
package com.maverick.chat.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.getLastClickTime
import com.maverick.album.adapter.logViewClick
import com.maverick.base.kotlin_ext.launchAsync
import com.maverick.base.kotlin_ext.log
import com.maverick.base.kotlin_ext.updateLastClickTime

class GroupInvitingAcceptClickListener(
    val logBeforeClick: Boolean,
    val targetView: View,
    val throttleInterval: Long,
    val logAfterClick: Boolean,
    val fragment: GroupInvitingAcceptFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {

        logViewClick(view, "it.toString()", "APP_CLICK_TAG")

        if (logBeforeClick) {
            log()
        }

        val currentTime = SystemClock.uptimeMillis()

        val lastTime = targetView.getLastClickTime(currentTime)

        if (lastTime > throttleInterval ||
            targetView is Checkable
        ) {
            // The tap time is recorded before the request starts, so quick repeat taps are
            // throttled while it runs.
            targetView.updateLastClickTime(currentTime)
            if (logAfterClick) {
                log()
            }

            (targetView as FrameLayout).apply {
                with(fragment) {
                    // The flag is set before the redraw, so onDataUpdated already sees
                    // isProcessing as true before launchAsync begins.
                    viewModel.isProcessing = true
                    onDataUpdated()
                    // Both closures are built around this fragment and handed to launchAsync
                    // together.
                    launchAsync(
                        GroupInvitingAcceptFragmentAcceptInviteRequestClosure(this),
                        GroupInvitingAcceptFragmentAcceptInviteRequestClosure2(this)
                    )
                }
            }
        }
    }
}
