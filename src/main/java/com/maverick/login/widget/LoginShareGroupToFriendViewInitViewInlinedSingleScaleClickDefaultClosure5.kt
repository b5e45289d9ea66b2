/*
 * Invoking the closure runs a 100 ms scale of scaleView back to 1.0, then, as its end action, a
 * ShareThreeClickRunnable that may call owner.viewShareThreeClick. Each invoke builds a new
 * runnable, but all of them read the same upY and downY references when they run, so repeated
 * invokes are held back only by the click-time check on clickView.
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

class LoginShareGroupToFriendViewInitViewInlinedSingleScaleClickDefaultClosure5(
    private val scaleView: View,
    private val clickView: View,
    private val time: Long,
    private val upY: AtomicReference<Float?>,
    private val downY: AtomicReference<Float?>,
    private val owner: LoginShareGroupToFriendView
) : () -> Unit {
    override fun invoke() {
        scaleView.scaleAnimate(1.0F, 1.0F, 100L).withEndAction(
            ShareThreeClickRunnable(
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

class ShareThreeClickRunnable(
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
            // Only passing clicks are recorded, so a tap rejected by the gap check does not move
            // the window forward.
            clickView.recordClickTime(time)
            val abs = upY.get() ?: 0F
            if (verticalDistance(downY.get() ?: 0F, abs) < scaleView.height) {
                clickView as FrameLayout
                owner.viewShareThreeClick()
            }
        }
    }
}
