/*
 * Runs when the release animation ends and calls owner.clickInputNickNext only if the click
 * interval for clickedView now exceeds time and the vertical movement from downY to upY stays
 * under scaleView's height.
 */
package com.maverick.login.widget

import android.os.SystemClock
import android.view.View
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.FloatMath
import com.maverick.base.kotlin_ext.setLastClickTime
import java.util.concurrent.atomic.AtomicReference

class NickNextClickRunnable(val clickedView: View, val time: Long, val upY: AtomicReference<Float?>, val downY: AtomicReference<Float?>, val scaleView: View, val owner: LoginInputNickBirthView) : Runnable{
    override fun run() {
        val nowClickTime = SystemClock.uptimeMillis()
        if (ClickTimeTracker.getClickInterval(clickedView, nowClickTime) > time) {
            // Storing the time before the Y test means a rejected drag still resets the debounce
            // window.
            clickedView.setLastClickTime(nowClickTime)
            val absY = upY.get() ?: 0f
            if (FloatMath.absDifference(downY.get() ?: 0f, absY) < scaleView.height) {
                owner.clickInputNickNext()
            }
        }
    }
}
