/*
 * Logs each click and, with vibrateFirst, vibrates immediately. If ClickTimeTracker reports more
 * than minIntervalMs since target's last click, or target is Checkable, it records the current
 * time on target and vibrates when vibrateOnClick is set.
 */
package com.maverick.login.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.kotlin_ext.vibrate

class RelativeLayoutClickListener (
   private val vibrateFirst: Boolean,
   private val target: View,
   private val minIntervalMs: Long,
   private val vibrateOnClick: Boolean
): View.OnClickListener {
   override fun onClick(view: View) {
      // The view passed to onClick is logged, but the throttle uses target.
      ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
      // This happens before the throttle check, so throttled clicks still vibrate.
      if (vibrateFirst) {
         vibrate()
      }
      val currentTime = SystemClock.uptimeMillis()
      // Checkable views are not throttled by the click interval
      if (ClickTimeTracker.elapsedSinceLastClick(target, currentTime) > minIntervalMs || target is Checkable) {

         target.updateClickTime(currentTime)
         if (vibrateOnClick) {
            vibrate()
         }
      }
   }
}
