/*
 * Runs after the press animation ends and decides whether a press on the phone login button counts
 * as a click. If it does, it asks the activity for an SMS code and reports a phone sign-in start.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.FloatMath
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.thirdparty.amplitude.LoginAmp
import kotlin.jvm.internal.Ref

/**
 * time is the threshold that ClickTimeTracker.getLastClickTime must exceed.
 */
class PhoneLoginClickRunnable(
    private val clickedView: View,
    private val time: Long,
    private val upY: Ref.FloatRef,
    private val downY: Ref.FloatRef,
    private val scaleView: View,
    private val activity: LoginActivity
) : Runnable {

    override fun run() {

        // This same uptime value is both checked by ClickTimeTracker and stored by
        // setLastClickTime.
        val atTime: Long = SystemClock.uptimeMillis()
        // Debounced click that only counts when the finger stayed within the view's height
        if (ClickTimeTracker.getLastClickTime(clickedView, atTime) > time) {
            // The time is stored before the movement check, so a press rejected for movement still
            // restarts the debounce window.
            clickedView.setLastClickTime(atTime)
            // Example: for a 120 px tall view, down at 300 and up at 380 gives 80, so the click
            // counts; up at 430 gives 130, so it is ignored.
            if (FloatMath.absDifference(downY.element, upY.element) < scaleView.height) {

                activity.getSmsCode(false)
                LoginAmp.startSignInWithReport("Phone")
            }
        }
    }
}
