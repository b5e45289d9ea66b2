/*
 * End-action runnable. When the throttle check on tapView passes, it stamps the current time and
 * invokes userView.toHome, if that callback is set and the down and up Y values are less than
 * scaleView's height apart.
 */
package com.maverick.login.widget

import android.os.SystemClock
import android.view.View
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.FloatMath
import com.maverick.base.kotlin_ext.updateClickTime
import java.util.concurrent.atomic.AtomicReference

class ToHomeTapRunnable constructor(
   private val tapView: View,
   private val minIntervalMs: Long,
   private val upY: AtomicReference<Float?>,
   private val downY: AtomicReference<Float?>,
   private val scaleView: View,
   private val userView: LoginShareWithSmsLobbyUserView
): Runnable{
   override fun run() {
      val currentTime = SystemClock.uptimeMillis()
      if (ClickTimeTracker.elapsedSinceLastClick(tapView, currentTime) > minIntervalMs) {
         tapView.updateClickTime(currentTime)
         // Null Y values are treated as 0f.
         val abs = upY.get() ?: 0f
         // Only treat it as a tap if the finger stayed within the view's height
         if (FloatMath.absDifference(downY.get() ?: 0f, abs) < scaleView.height) {
            // The safe call skips the call when toHome is null.
            userView.toHome?.invoke()
         }
      }
   }
}
