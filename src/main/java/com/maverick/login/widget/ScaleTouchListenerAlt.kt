/*
 * Drives a press effect. On touch down it stores the time and Y, calls
 * ViewScaleAnimator.animateScale on scaleView with 0.9f, and optionally vibrates. On touch up it
 * stores Y and time, then runs onTap either at once or after a delay. The AtomicReferences come
 * from the caller, so any other object holding the same references can read these positions.
 */
package com.maverick.login.widget

import android.view.MotionEvent
import android.view.View
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.widget.listener.SimpleMultiTouchListener
import com.maverick.fsharethird.activity.ViewScaleAnimator
import java.util.concurrent.atomic.AtomicReference

class ScaleTouchListenerAlt (
   private val downTime: AtomicReference<Long?>,
   private val downY: AtomicReference<Float?>,
   private val scaleView: View,
   private val vibrateOnDown: Boolean,
   private val upY: AtomicReference<Float?>,
   private val upTime: AtomicReference<Long?>,
   private val tapView: View,
   private val onTap: () -> Unit
): SimpleMultiTouchListener(300L, 1){
   override fun onTouchDown(view: View, event: MotionEvent?) {
      super.onTouchDown(view, event)
      downTime.set(System.currentTimeMillis())
      // A null event records 0f.
      downY.set(event?.let { it.getY() }?:kotlin.run { 0f })

      ViewScaleAnimator.animateScale(scaleView, 0.9f, 0.9f, 100L)
      if(vibrateOnDown) {
         vibrate()
      }
   }

   override fun onTouchUp(view: View, event: MotionEvent?) {
      super.onTouchUp(view, event)
      // A null event stores 0f as the up position.
      upY.set(event?.let { it.getY() }?:kotlin.run { 0f })
      upTime.set(System.currentTimeMillis())
      // A missing down time counts as 0L, which makes the duration very large and runs onTap at
      // once.
      val pendingDuration = (upTime.get() ?: 0L) - (downTime.get() ?: 0L)
      // Very short taps are delayed so the press animation stays visible
      if (pendingDuration < 100){
         // The delay is the rest of the 100 ms, e.g. a 40 ms press waits 60 ms before onTap.
         tapView.postDelayed(InvokeDelayedRunnableAlt(onTap), 100 - pendingDuration)
      }else{
         onTap.invoke()
      }
   }
}
