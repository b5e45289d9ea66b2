/*
 * Invoking the closure scales scaleView to 1.0 over 100 ms and runs a new ShareTwoClickRunnable
 * when that animation ends. The runnable calls owner.viewShareTwoClick only when the gap
 * ClickTimeTracker reports for clickView exceeds time and the vertical travel between the stored
 * down and up Y values is under scaleView's height.
 */
package com.maverick.login.widget

import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.scaleAnimate
import com.maverick.base.kotlin_ext.verticalDistance
import java.util.concurrent.atomic.AtomicReference

class LoginShareGroupToFriendViewInitViewInlinedSingleScaleClickDefaultClosure3(
    private val scaleView: View,
    private val clickView: View,
    private val time: Long,
    private val upY: AtomicReference<Float?>,
    private val downY: AtomicReference<Float?>,
    private val owner: LoginShareGroupToFriendView
) : () -> Unit {
    override fun invoke() {
        scaleView.scaleAnimate(1.0F, 1.0F, 100L).withEndAction(
            ShareTwoClickRunnable(
                clickView,
                time,
                upY,
                downY,
                scaleView,
                owner
            )
        ).start()
    }
}

class ShareTwoClickRunnable(
    private val clickView: View,
    private val time: Long,
    private val upY: AtomicReference<Float?>,
    private val downY: AtomicReference<Float?>,
    private val scaleView: View,
    private val owner: LoginShareGroupToFriendView
) : Runnable {
    override fun run() {
        val time = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(
                clickView,
                time
            ) > this.time
        ) {
            // Recorded before the travel check, so a rejected drag still starts a new throttle
            // window.
            clickView.recordClickTime(time)
            val abs = upY.get() ?: 0F
            // An empty Y reference counts as 0F; for a scaleView 120 pixels tall, a
            // verticalDistance of 119 passes and 120 does not.
            if (verticalDistance(downY.get() ?: 0F, abs) < scaleView.height) {
                clickView as FrameLayout
                owner.viewShareTwoClick()
            }
        }
    }
}
