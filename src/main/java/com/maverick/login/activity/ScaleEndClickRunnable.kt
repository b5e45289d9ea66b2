package com.maverick.login.activity

import android.os.SystemClock
import android.view.View
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.FloatMath
import com.maverick.base.kotlin_ext.setLastClickTime
import kotlin.jvm.internal.Ref

class ScaleEndClickRunnable(
    private val clickedView: View,
    private val time: Long,
    private val upY: Ref.FloatRef,
    private val downY: Ref.FloatRef,
    private val scaleView: View,
    private val activity: LoginActivity
) : Runnable {

    /**
     * Runs when the scale animation ends and opens the phone input step with both flags true.
     */
    override fun run() {

        val atTime: Long = SystemClock.uptimeMillis()
        // Debounced click that only counts when the finger stayed within the view's height
        if (ClickTimeTracker.getLastClickTime(clickedView, atTime) > time) {
            clickedView.setLastClickTime(atTime)
            // Compares down Y with up Y; a gap as large as the view's height cancels the click.
            if (FloatMath.absDifference(downY.element, upY.element) < scaleView.height) {

                activity.showPhoneInputStep(true, true)
            }
        }
    }
}
