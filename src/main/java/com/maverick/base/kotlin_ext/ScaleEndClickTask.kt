/*
 * After a scale animation ends, treats it as a click only when more than time has passed since the
 * view's last recorded click and the vertical movement is below scaleView's height.
 */
package com.maverick.base.kotlin_ext

import android.os.SystemClock
import android.view.View
import com.maverick.album.adapter.elapsedSinceLastClick
import java.util.concurrent.atomic.AtomicReference

class ScaleEndClickTask(
    val view: View,
    val time: Long,
    val upY: AtomicReference<Float?>,
    val downY: AtomicReference<Float?>,
    val scaleView: View,
    val block: (View) -> Unit
) : Runnable {
    override fun run() {
        val currentTime = SystemClock.uptimeMillis()

        if (view.elapsedSinceLastClick(currentTime) > time) {

            view.recordClickTime(currentTime)
            // Both positions must be set before this runs, or the !! throws.
            val absUpY = upY.get()!!

            val differenceY = absDifference(downY.get()!!, absUpY)
            if (differenceY < scaleView.height) { //高度
                //click
                block(view)
            }
        }
    }
}
