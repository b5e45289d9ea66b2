/*
 * Invokes owner's inviteDone callback after two checks: the time ClickTimeTracker reports since
 * clickView's last recorded click must exceed time, and verticalDistance between the stored down
 * and up Y values must be under scaleView's height.
 */
package com.maverick.login.widget

import android.os.SystemClock
import android.view.View
import android.widget.Button
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.verticalDistance
import java.util.concurrent.atomic.AtomicReference

class InviteDoneClickRunnable(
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
            // Recorded before the distance test, so a press that drifted too far still starts a
            // new throttle window.
            clickView.recordClickTime(time)
            val abs = upY.get() ?: 0F
            if (verticalDistance(downY.get() ?: 0F, abs) < scaleView.height) {
                clickView as Button
                owner.inviteDone?.invoke()
            }
        }
    }
}
