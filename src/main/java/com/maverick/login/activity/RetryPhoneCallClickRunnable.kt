/*
 * Runs after the press animation on the phone call retry button. Once the debounce and movement
 * checks pass, it retries only while the button shows the retry string, restarting the countdown
 * before it requests a new phone call code.
 */
package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import android.widget.Button
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.FloatMath
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.lobby.R
import kotlin.jvm.internal.Ref

/**
 * time is the threshold that ClickTimeTracker.getLastClickTime must exceed; upY and downY are
 * shared boxes read when run executes.
 */
class RetryPhoneCallClickRunnable(
    private val clickedView: View,
    private val time: Long,
    private val upY: Ref.FloatRef,
    private val downY: Ref.FloatRef,
    private val scaleView: View,
    private val activity: LoginActivity
) : Runnable {

    override fun run() {

        val atTime: Long = SystemClock.uptimeMillis()
        // Debounced click that only counts when the finger stayed within the view's height
        if (ClickTimeTracker.getLastClickTime(clickedView, atTime) > time) {
            // The time is stored before the movement and text checks, so a rejected press still
            // restarts the debounce window.
            clickedView.setLastClickTime(atTime)
            // Example: for a 120 px tall view, down at 300 and up at 380 gives 80, so the press
            // continues; a gap of 120 or more stops it.
            if (FloatMath.absDifference(downY.element, upY.element) < scaleView.height) {

                // The button's text acts as the gate: the press does anything only when
                // btnReGetPhoneCallCode shows room_common_retry.
                if (ButtonTextUtil.isButtonText(
                        activity.findViewById<Button>(R.id.btnReGetPhoneCallCode),
                        activity.getString(
                            R.string.room_common_retry
                        )
                    )
                ) {
                    // This uses the same countdown calls as the SMS resend, and the phone call
                    // request goes out last.
                    activity.cancelCountdown()
                    activity.startReGetCountdown()
                    activity.getPhoneCallCode(false)
                }
            }
        }
    }
}
