/*
 * Handles the end of a scale animation on the verify-phone screen. It accepts a tap only if more
 * than throttleInterval has passed since the last recorded click on view, and records the new time
 * as soon as that check passes. It then requests an SMS code with getSmsCode(false), but only if
 * the down and up Y positions differ by less than scaleView's height.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.FloatMath
import com.maverick.base.kotlin_ext.recordClickTime
import java.util.concurrent.atomic.AtomicReference

class VerifyPhoneClickRunnable(
    private val view: View,
    private val throttleInterval: Long,
    private val upY: AtomicReference<Float?>,
    private val downY: AtomicReference<Float?>,
    private val scaleView: View,
    private val activity: LoginVerifyPhoneActivity
) : Runnable {
    override fun run() {
        val clickTime = SystemClock.uptimeMillis()
        // For example, with throttleInterval 500, a last click at 2000 and now 2300, the elapsed
        // 300 is not over 500, so nothing runs.
        if (ClickTimeTracker.elapsedSinceLastClick(view, clickTime) > throttleInterval) {
            view.recordClickTime(clickTime)

            // only count it as a click if the finger stayed within the view's height
            val upDistance = upY.get() ?: 0f
            val scaleViewHeight = scaleView.height // px
            if (FloatMath.absDifference(downY.get() ?: 0f, upDistance) < scaleViewHeight) {
                val tmpActivity = activity
                tmpActivity.getSmsCode(false)
            }
        }
    }
}
