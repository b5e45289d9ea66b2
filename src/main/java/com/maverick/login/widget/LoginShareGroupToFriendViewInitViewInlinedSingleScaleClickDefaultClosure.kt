/*
 * Invoking the closure starts a 100 ms scale of scaleView to 1.0 and attaches a
 * ShareOneClickRunnable as the animation's end action. That runnable then checks the click
 * throttle on clickView and the vertical travel before calling owner.viewShareOneClick. The Y
 * references are read only when the runnable runs, so they hold whatever positions were stored in
 * them last, not those at construction.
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

class LoginShareGroupToFriendViewInitViewInlinedSingleScaleClickDefaultClosure(
    private val scaleView: View,
    private val clickView: View,
    private val time: Long,
    private val upY: AtomicReference<Float?>,
    private val downY: AtomicReference<Float?>,
    private val owner: LoginShareGroupToFriendView
) : () -> Unit {
    override fun invoke() {
        scaleView.scaleAnimate(1.0F, 1.0F, 100L).withEndAction(
            ShareOneClickRunnable(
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

class ShareOneClickRunnable(
    private val clickView: View,
    private val time: Long,
    private val upY: AtomicReference<Float?>,
    private val downY: AtomicReference<Float?>,
    private val scaleView: View,
    private val owner: LoginShareGroupToFriendView
) : Runnable {
    override fun run() {
        // this.time is the minimum gap and the local time is now: with this.time 300, a reported
        // gap of 250 does nothing and records nothing.
        val time = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(
                clickView,
                time
            ) > this.time
        ) {
            clickView.recordClickTime(time)
            val abs = upY.get() ?: 0F
            // only counts as a click when the finger stayed within the view's height
            if (verticalDistance(downY.get() ?: 0F, abs) < scaleView.height) {
                clickView as FrameLayout
                owner.viewShareOneClick()
            }
        }
    }
}
