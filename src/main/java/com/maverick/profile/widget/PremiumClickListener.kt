/*
 * Debounces clicks on the start-premium control and forwards accepted ones to the owner's
 * onPremiumClick. Each click is logged through ClickLogUtil. logFirst and logAfter choose whether
 * logClickEvent runs before the interval check or only after a click passes it.
 * SystemClock.uptimeMillis is monotonic, so wall-clock changes cannot shift the measured interval.
 */
package com.maverick.profile.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClickEvent
import com.maverick.base.kotlin_ext.updateClickTime

class PremiumClickListener(val logFirst: Boolean, val targetView: View, val minIntervalMs: Long, val logAfter: Boolean, val owner: UnlockMovingPfpView) : View.OnClickListener {
    override fun onClick(view: View) {
        view.let {
                            ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
                            if (logFirst) {
                                logClickEvent()
                            }
                            val now = SystemClock.uptimeMillis()
                            if (ClickTimeTracker.timeSinceLastClick(targetView, now) > minIntervalMs
                                || targetView is Checkable            // Checkables bypass the debounce
                            ) {
                                // Recording the click time only on acceptance means rejected rapid
                                // clicks do not extend the window. With a 500 ms minimum, a click
                                // taken at 1000 blocks clicks until the tracker reports more than
                                // 500.
                                targetView.updateClickTime(now)
                                if (logAfter) {
                                    logClickEvent()
                                }
                                owner.onPremiumClick?.invoke()
                            }
                        }
    }
}
