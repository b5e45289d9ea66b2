/*
 * Runs after the button's release animation and calls owner.clickInputBirthNext only when the
 * click interval for clickedView now exceeds time and the touch moved vertically less than
 * scaleView's height.
 */
package com.maverick.login.widget

import android.os.SystemClock
import android.view.View
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.FloatMath
import com.maverick.base.kotlin_ext.setLastClickTime
import java.util.concurrent.atomic.AtomicReference

class BirthNextClickRunnable(
    val clickedView: View,
    val time: Long,
    val upY: AtomicReference<Float?>,
    val downY: AtomicReference<Float?>,
    val scaleView: View,
    val owner: LoginInputNickBirthView
) : Runnable {
    override fun run() {
        val nowClickTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getClickInterval(clickedView, nowClickTime) > time) {
            // The time is stored before the Y test, so a rejected drag still starts a new debounce
            // window.
            clickedView.setLastClickTime(nowClickTime)
            val absY = upY.get() ?: 0f
            // Null Y values count as 0f; for example, down 10 and up 40 on a 48-pixel view passes.
            if (FloatMath.absDifference(downY.get() ?: 0f, absY) < scaleView.height) {
                owner.clickInputBirthNext()
            }
        }
    }
}
