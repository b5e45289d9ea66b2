/*
 * Slides targetView to (endX, endY) and posts a delayed move-out task on a main-looper handler.
 * cancel clears everything queued on that handler, and as a lifecycle observer it does so on
 * destroy.
 */
package com.maverick.base.kotlin_ext

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class MoveInAndAutoMoveOutViewDelegate(
    val targetView: View,
    val startX: Float = 0f,
    val startY: Float = 0f,
    val endX: Float = 0f,
    val endY: Float = 0f,
    val durationMillis: Long = 350L
) : Scheduler, DefaultLifecycleObserver {
    val handler = Handler(Looper.getMainLooper())
    var moveOutTask: Runnable = MoveInAutoMoveOutRunnable(this)

    override fun schedule(delayMillis: Long) {
        targetView.moveTo(endX, endY, durationMillis)
        // Removing the pending task first means repeated schedule calls never stack move-outs;
        // only the latest delay counts.
        handler.removeCallbacks(moveOutTask)
        handler.postDelayed(moveOutTask, delayMillis)
    }

    override fun cancel() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cancel()
    }

}
